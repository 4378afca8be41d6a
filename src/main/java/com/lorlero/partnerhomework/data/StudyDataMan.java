/*
 * Keeps study data: two static lists restored from preferences when the singleton is first built,
 * an upload of a translation, and lookups of DianDu items. The by-id request decrypts a Base64
 * payload and builds a DianDu by reflection. It then stores that object in DianDuCache on a
 * background thread, and getCachedDianDu reads it back from there. The index request keeps the raw
 * reply text in preferences. Network calls go through the inherited handle with a converter built
 * for each call.
 */
package com.lorlero.partnerhomework.data;

import android.util.Log;

import com.lorlero.partnerhomework.bean.DianDu;
import com.tormevex.base.ETApplication;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.EncryptUtil;
import com.tormevex.base.util.ReflectionUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class StudyDataMan extends SuperDataMan {

	private static StudyDataMan instance;
        
        /**
         * This list is static and shared by all callers. loadWordStats fills it from the
         * "wordbook_wordstats" preference when the instance is first created.
         */
        private static List<WordStat> wordStats = new ArrayList<>();
        
        /**
         * Filled from the "signin_stats" preference by loadSigninStats, once, at first instance
         * creation.
         */
        private static List<String> signinStats = new ArrayList<>();

	private StudyDataMan() {

            
	}

	/**
	 * Both lists are loaded only inside the null check, so later calls never reload them from
	 * preferences.
	 */
	public synchronized static StudyDataMan getInstance() {
		if (instance == null) {
			instance = new StudyDataMan();
                        instance.loadWordStats();
                        instance.loadSigninStats();
		}
		return instance;
	}
        
        /**
         * Reads the stored JSON array, defaulting to "[]", so a missing key yields an empty list.
         * The list is cleared only after parsing, so a malformed stored value throws first and
         * leaves the current contents in place.
         */
        private void loadSigninStats() {
            String jsonStr = getPref("signin_stats", "[]");
            try {

                List wsList = ETMan.getMananger().getGson().fromJson(jsonStr, List.class);
                Map<String, Object> map = new HashMap<>();
                map.put("datas", wsList);

                wsList = ETMan.getMananger().getGson().fromJson(jsonStr, List.class);

                signinStats.clear();
                signinStats.addAll(wsList);
            } catch (Exception e) {

            }
        }
        
        /**
         * Follows the same pattern as loadSigninStats, but wraps the parsed array under the key
         * "datas" and hands it to ReflectionUtil.fillMapByReflect with WordStat as the target. An
         * exception before clear leaves wordStats unchanged.
         */
        private void loadWordStats() {
            String jsonStr = getPref("wordbook_wordstats", "[]");
            try {
                
                List wsList = ETMan.getMananger().getGson().fromJson(jsonStr, List.class);
                Map<String, Object> map = new HashMap<>();
                map.put("datas", wsList);
                
                List wordStatList = ReflectionUtil.fillMapByReflect(WordStat.class, map);
                
                wordStats.clear();
                wordStats.addAll(wordStatList);
            } catch (Exception e) {
                
            }
        }
        
         /**
          * Uploads a content text, its result, a speech URL and a translation. It returns at once
          * when no network is connected. Both callbacks are empty and convert always returns "ok",
          * so the caller gets no success or failure signal.
          */
         public void updateTranslate(String content,String result,String speakUrl,String translate) {
                if(!AndroidUtils.isNetworkConnected(ETApplication.getInstance())){
                    return ;
                }
		final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		try {
                    params.add(new BasicNameValuePair("result", URLEncoder.encode(result,"utf-8")));
                    params.add(new BasicNameValuePair("content", URLEncoder.encode(content,"utf-8")));
                    params.add(new BasicNameValuePair("speakUrl", URLEncoder.encode(speakUrl,"utf-8")));
                    params.add(new BasicNameValuePair("translate", URLEncoder.encode(translate,"utf-8")));
		} catch (Exception e) {

		}
                
		final String url = "https://app.service.example/appapi/api.s?h=UpdateTranslateHandler";
			handle(url, params,
					new HttpModuleHandleListener() {
						@Override
						public void onFail(Object httpBackString, String errMsg) {
						}

						@Override
						public void onComplete(Object result, Object httpBackString) {
						}
					}, new IHttpJsonConvert() {
						@Override
						public Object convert(String httpBackString) {
							return "ok";
						}
					});
}

    /**
     * Fetches one DianDu by code. The reply's "data" field is Base64-decoded and then decrypted
     * with EncryptUtil. The resulting JSON is read into a HashMap and copied into a DianDu by
     * reflection.
     */
    public void queryDianDuById(String code, HttpModuleHandleListener listener) {
        final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        try {
            params.add(new BasicNameValuePair("code", URLEncoder.encode(code, "utf-8")));
        } catch (Exception e) {

        }

        final String url = "https://app.service.example/appapi/api.s?h=QueryXiaoxueDianduByIdHandler";
        handle(url, params,
                listener, new IHttpJsonConvert() {
                    @Override
                    public Object convert(String httpBackString) {
                        try {
                            JSONObject jsonObj = new JSONObject(httpBackString);
                            String secret = jsonObj.getString("data");
                            String data = EncryptUtil.decrypt(EncryptUtil.decodeBase64(secret));
                            Log.i("---", "convert: " + data);
                            Map map = ETMan.getMananger().getGson().fromJson(data, HashMap.class);
                            DianDu dianDu = (DianDu) ReflectionUtil.fillObjectByReflect(DianDu.class, map);
                            // The cache write is handed to ThreadHelper.run, so convert returns
                            // the object without waiting for the save.
                            ThreadHelper.run(new ThreadHelper.BackThreadListener() {
                                @Override
                                public void background() {
                                    DianDuCache.getInstance().saveDianDu(dianDu);
                                }
                            });

                            return dianDu;
                        } catch (Exception e) {
                            // A missing "data" key, a failure in decoding or decryption, or bad
                            // JSON all end here and yield null.
                            return null;
                        }
                    }
                });
    }

	/**
	 * Fetches the DianDu index with no parameters. The whole reply map goes to fillMapByReflect
	 * with DianDu as the target class.
	 */
	public void queryDianDuIndex(HttpModuleHandleListener listener) {
		final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        final String url = "https://app.service.example/appapi/api.s?&h=QueryXiaoxueDianDuIndexHandler";
        handle(url, params,
                listener, new IHttpJsonConvert() {
                    @Override
                    public Object convert(String httpBackString) {
                        try {
                            Map map = ETMan.getMananger().getGson().fromJson(httpBackString, HashMap.class);
                            List dianDuList = ReflectionUtil.fillMapByReflect(DianDu.class, map);
                            final String finalHttpBackString = httpBackString;
                            // The raw reply text is saved under "xuexiao_index_diandu" only after
                            // parsing succeeds, because a parse exception jumps straight to the
                            // catch.
                            ThreadHelper.run(new ThreadHelper.BackThreadListener() {
                                @Override
                                public void background() {
                                    savePref("xuexiao_index_diandu", finalHttpBackString);
                                }
                            });

                            return dianDuList;
                        } catch (Exception e) {
                            // Unlike queryDianDuById, this method returns an empty list on failure
                            // rather than null.
                            return new ArrayList<DianDu>();
                        }
                    }
                });
	}

    /**
     * Returns what DianDuCache holds for the id; queryDianDuById is what puts entries there.
     */
    public DianDu getCachedDianDu(String dianDuId) {
        return DianDuCache.getInstance().getDianDu(dianDuId);
	}

    class WordStat {
    }

}
