/*
 * Keeps a registry of ad sources per ad position and hands them out in round-robin order.
 * registerDefaultSources fills sourcesByPosition through addSource. nextAd walks each position's
 * list using a per-position index kept in rotationIndex, and returns a new empty AdSoureBean when
 * serving is disabled or the position has no sources. resetRotation makes the next call for a
 * position start again at its first entry. Both maps are plain HashMaps with no locking.
 */
package com.lorlero.partnerhomework.util;

import android.util.Log;

import com.lorlero.partnerhomework.bean.AdSoureBean;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class AdSourceManager {
    /**
     * 广点通(gdt)或者头条(tt)
     */
    public enum AdProvider {
        /**
         * 广点通
         */
        guangdiantong,
        /**
         * 头条
         */
        toutiao;
    }

    /**
     * 启屏（splash）,插屏（interstitial），详情页信息流（detail），详情页非收藏位（detail_unfavored），书架列表底部分界线信息流（shelf)
     */
    public enum AdPosition {
        /**
         * 插屏
         */
        interstitial,
        /**
         * 启动
         */
        splash,
        /**
         * 详情页信息流
         */
        detail,
        /**
         * 详情页非收藏位
         */
        detail_unfavored,
        /**
         * 书架列表底部分界线信息流
         */
        shelf,
        /**
         * 短视频
         */
        nativevideo
    }

    /**
     * 根据提供的广告位获取下一条信息流广告。 如果需要轮询则按照在registerDefaultSources中注册的顺序来
     */
    public static AdSoureBean nextAd(AdPosition adPosition) {
        // enabled defaults to false, so no source is served until a caller sets it; a fresh empty
        // bean is returned instead of null.
        if (!enabled) {
            return new AdSoureBean();
        }
        if (!sourcesByPosition.containsKey(adPosition)) {
            return new AdSoureBean();
        }

        List<AdSoureBean> adSources = sourcesByPosition.get(adPosition);
        // The first call for a position, or the first after resetRotation, returns index 0 and
        // records it, so rotation starts at the first registered source.
        if (rotationIndex.get(adPosition) == null) {
            Log.d("xbug0011", "gdt posId :" + adSources.get(0).getPosId());
            rotationIndex.put(adPosition, 0);
            return adSources.get(0);
        }

        int oldIndex = rotationIndex.get(adPosition);
        // Advances and wraps. With the three shelf sources, calls return indexes 0, 1, 2, 0 and so
        // on; with a single source every call returns index 0.
        int newIndex = (oldIndex + 1) % adSources.size();
        rotationIndex.put(adPosition, newIndex);

        Log.d("xbug0011", "tt posId :" + adSources.get(newIndex).getPosId());
        return adSources.get(newIndex);
    }

    /**
     * 重置某个广告位的轮询位置
     */
    public static void resetRotation(AdPosition adPosition) {
        // Removing the entry, rather than storing 0, sends the next nextAd call down the
        // first-call branch, so it returns index 0 instead of 1.
        rotationIndex.remove(adPosition);
    }

    /**
     * Appends to the position's list and creates the list on first use, so entries keep
     * registration order; registering the same source again adds a duplicate entry that takes its
     * own turn in rotation.
     */
    private static void addSource(AdPosition adPosition, AdProvider adProvider, String appId, String posId) {
        if (sourcesByPosition.containsKey(adPosition)) {
            sourcesByPosition.get(adPosition).add(new AdSoureBean(adProvider, appId, posId));
        } else {
            List<AdSoureBean> list = new LinkedList<>();
            list.add(new AdSoureBean(adProvider, appId, posId));
            sourcesByPosition.put(adPosition, list);
        }
    }

    /**
     * 是否展示信息流广告 默认关闭
     */
    public static boolean enabled = false;
    /**
     * Lists are LinkedLists, so get(index) in nextAd walks the list; the defaults hold at most
     * three entries per position.
     */
    public static final HashMap<AdPosition, List<AdSoureBean>> sourcesByPosition = new HashMap<>();
    private static final HashMap<AdPosition, Integer> rotationIndex = new HashMap<>();

    /**
     * Registration order decides rotation order. For splash, the toutiao source is returned first
     * and then guangdiantong; for detail, guangdiantong comes first.
     */
    public static void registerDefaultSources() {
        addSource(AdPosition.splash, AdProvider.toutiao, "TT_APP_ID", "TT_SPLASH_POS_ID");
        addSource(AdPosition.splash, AdProvider.guangdiantong, "GDT_APP_ID", "GDT_SPLASH_POS_ID");
        addSource(AdPosition.interstitial, AdProvider.toutiao, "TT_APP_ID", "TT_INTERSTITIAL_POS_ID");
        addSource(AdPosition.detail, AdProvider.guangdiantong, "GDT_APP_ID", "GDT_DETAIL_POS_ID");
        addSource(AdPosition.detail, AdProvider.toutiao, "TT_APP_ID", "TT_DETAIL_POS_ID");
            addSource(AdPosition.detail_unfavored, AdProvider.guangdiantong, "GDT_APP_ID", "GDT_DETAIL_UNFAVORED_POS_ID");
            addSource(AdPosition.detail_unfavored, AdProvider.toutiao, "TT_APP_ID_2", "TT_DETAIL_UNFAVORED_POS_ID");
            addSource(AdPosition.nativevideo, AdProvider.toutiao, "TT_APP_ID_2", "TT_NATIVE_VIDEO_POS_ID");
            addSource(AdPosition.shelf, AdProvider.toutiao, "TT_APP_ID", "TT_SHELF_POS_ID_1");
            addSource(AdPosition.shelf, AdProvider.toutiao, "TT_APP_ID", "TT_SHELF_POS_ID_2");
            addSource(AdPosition.shelf, AdProvider.toutiao, "TT_APP_ID", "TT_SHELF_POS_ID_3");

    }
}
