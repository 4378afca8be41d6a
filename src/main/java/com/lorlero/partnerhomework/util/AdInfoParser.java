/*
 * Pulls ad metadata out of loaded ad objects from the two ad SDKs by reading fields through
 * reflection and mapping the values into bean classes. The GDT path reads an AdData object, copies
 * named properties from it and parses its ad_info JSON for the image. The feed and express paths
 * serialise an internal object to JSON with JsonUtil and deserialise it into TTAdInfoBean with the
 * shared Gson instance. Each method returns a bean even when reflection or parsing fails, and logs
 * the exception.
 */
package com.lorlero.partnerhomework.util;

import com.lorlero.partnerhomework.bean.GDTAdInfoBean;
import com.lorlero.partnerhomework.bean.TTAdInfoBean;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.tormevex.base.ETMan;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class AdInfoParser {

    public static GDTAdInfoBean parseGdtInfo(NativeExpressADView item) {
        GDTAdInfoBean gdtInfoBean = new GDTAdInfoBean();
        try {
            // Reads the declared field f of NativeExpressADView; setAccessible lets the read
            // succeed regardless of the field's access modifier, and a missing field or class
            // lands in the catch below.
            Class<?> ExpressAdview = Class.forName("com.qq.e.ads.nativ.NativeExpressADView");
            Field f = ExpressAdview.getDeclaredField("f");
            f.setAccessible(true);
            //获取AdData
            AdData adData = (AdData) f.get(item);
            gdtInfoBean.setAd_id(adData.getProperty("ad_id"));
            gdtInfoBean.setAd_desc(adData.getProperty("ad_desc"));
            gdtInfoBean.setAd_title(adData.getProperty("ad_title"));
            String ad_info_str = adData.getProperty("ad_info");
            gdtInfoBean.setAd_info(ad_info_str);
            // ad_info is JSON text that Gson turns into a raw HashMap, and the img entry is cast
            // to String. If ad_info is null, fromJson returns null and the get throws; the catch
            // then leaves the id, desc, title and info already set.
            HashMap ad_info_map = ETMan.getMananger().getGson().fromJson(ad_info_str, HashMap.class);
            String ad_image = (String) ad_info_map.get("img");
            gdtInfoBean.setAd_image(ad_image);
        } catch (Exception err) {
            err.printStackTrace();
        }
        // On any failure the partly filled bean is returned rather than null.
        return gdtInfoBean;
    }

    public static TTAdInfoBean parseTtFeedInfo(AdInfoType adInfoType, TTFeedAd item) {
        TTAdInfoBean bean = new TTAdInfoBean();
        try {
            Class<?> tTFeedAd = Class.forName("com.bytedance.sdk.openadsdk.core.e.a");
            Field h = tTFeedAd.getDeclaredField("h");
            h.setAccessible(true);
            Object o = h.get(item);
            String json = JsonUtil.toJson(o);
            // The parsed bean replaces the empty one only if every earlier step succeeded;
            // otherwise the empty TTAdInfoBean from the start is returned.
            bean = ETMan.getMananger().getGson().fromJson(json, TTAdInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<String> imageList = new LinkedList<>();
        if (adInfoType == AdInfoType.image) {
            if (bean.getC() != null)
                imageList.add(bean.getC().getA()); //获取图片
            if (bean.getX() != null)
                imageList.add(bean.getX().getF());
        }

        return bean;
    }

    /**
     * Same steps as parseTtFeedInfo, but it reads field c of a different internal class.
     */
    public static TTAdInfoBean parseTtExpressInfo(AdInfoType adInfoType, TTNativeExpressAd item) {
        TTAdInfoBean bean = new TTAdInfoBean();
        try {
            Class<?> tTFeedAd = Class.forName("com.bytedance.sdk.openadsdk.core.nativeexpress.k");
            Field h = tTFeedAd.getDeclaredField("c");
            h.setAccessible(true);
            Object o = h.get(item);
            String json = JsonUtil.toJson(o);
            bean = ETMan.getMananger().getGson().fromJson(json, TTAdInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<String> imageList = new LinkedList<>();
        if (adInfoType == AdInfoType.image) {
            if (bean.getC() != null)
                imageList.add(bean.getC().getA()); //获取图片
            if (bean.getX() != null)
                imageList.add(bean.getX().getF());
        }

        return bean;
    }

    /**
     * Tells the parser what kind of ad it is handling; only image changes behaviour in this class.
     */
    public enum AdInfoType {image, drawVideo}


}
