/*
 * Fetches content lists from a remote API through SuperDataMan.handle and keeps many of the
 * results in preference storage, so they can be read back later without a request. Most list
 * methods build a request address, often with a code appended, and pass a converter. The converter
 * parses the content string with the shared Gson into a HashMap, turns it into TataTip,
 * TataActicle or TataActicleMenu objects with ReflectionUtil.fillMapByReflect, and usually writes
 * a cache entry. Matching load methods read an entry back, wrap it under a "datas" key and run the
 * same helper, returning an empty result when nothing is stored. Several fetch methods write the
 * same key, so a shared entry holds whichever write ran last. The single instance from getDataMan
 * also keeps two tip flags and sends stat requests whose replies are ignored.
 */
package com.tormevex.ebase.basic;

import android.text.TextUtils;

import com.tormevex.base.ETApplication;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.ebase.data.TataActicleMenu;
import com.tormevex.ebase.data.TataTip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every request and every cache read or write goes through the inherited handle, savePref and
 * getPref, so all keys share one store. The key prefixes, plus any appended code, decide which
 * methods read or overwrite each other's entries.
 */
public class TataDataMan extends SuperDataMan {

    /**
     * Private, so the only instance is the one getDataMan creates.
     */
    private TataDataMan() {

    }

    /**
     * The shared instance, created lazily and null until the first getDataMan call.
     */
    private static TataDataMan listenDataMan;

    /**
     * Synchronized on the class, so two threads making the first call at once cannot each create
     * an instance; every later call returns the same object.
     */
    public static synchronized TataDataMan getDataMan() {
        if (listenDataMan == null) {
            listenDataMan = new TataDataMan();
        }
        return listenDataMan;
    }

    /* Load Data-------------------------------------------------------*/

    public void listTataTip(final HttpModuleHandleListener listener) {
        // The raw content string is cached here, not the parsed list, so loadTataTipCache has to
        // parse it the same way. If the Gson parse or the fill throws, the empty list made first
        // is returned. savePref comes after the fill, so a reply that fails to parse never
        // replaces an older cache.
        String url = "https://api.example/tataeraapi/api.s?h=QueryTataTipHandler";
        super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {
                List<TataTip> datas = new ArrayList<TataTip>();
                try {
                    // Gson gives a plain HashMap, and the helper builds the TataTip objects from
                    // that map.
                    datas = (List<TataTip>) ReflectionUtil.fillMapByReflect(TataTip.class, ETMan.getMananger().getGson().fromJson(content, HashMap.class));
                    savePref("tata_discovery_tips", content);
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }

    public void listTataActicleByMenuCode(final String code, final HttpModuleHandleListener listener) {

        // The code is appended as given; a null code becomes the text null, both in the address
        // and in the cache key below.
        String url = "https://api.example/tataeraapi/api.s?h=QueryTataActicleByCategoryHandler&code=" + code;
        super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {
                List<TataActicle> datas = new ArrayList<TataActicle>();
                try {
                    datas = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, ETMan.getMananger().getGson().fromJson(content, HashMap.class));
                    // Runs only after the fill succeeded, storing the list under the menu prefix
                    // plus this code so that loadCacheByMenu(code) returns it.
                    saveCacheByMenu(code, datas);
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }

    /**
     * 某道听名品
     *
     * @param id
     * @param listener
     */
    public void listTataActicleById(final String id, final HttpModuleHandleListener listener) {
        // Uses a different request but caches under the same menu prefix with the id, so
        // loadCacheByMenu(id) reads it back. An id equal to a menu code shares that one entry.
        String url = "https://api.example/tataeraapi/api.s?h=QueryTataMenuByIdHandler&id=" + id;
        super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {
                List<TataActicle> datas = new ArrayList<TataActicle>();
                try {
                    datas = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, ETMan.getMananger().getGson().fromJson(content, HashMap.class));
                    saveCacheByMenu(id, datas);
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }


    public void listTingShuIndex(final HttpModuleHandleListener listener) {
        // Writes the single daily key with no code. listTingShuByCategory, listDailyActicle,
        // listDailyActicleByCategory, listDuShuActicleByCategory and
        // listDuotingDailyActicleByCategory also write that key, so loadDailyCache returns
        // whichever of them converted last.
        String url = "https://api.example/tataeraapi/api.s?h=QueryTingShuIndexHandler";
        super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {
                List<TataActicle> datas = new ArrayList<TataActicle>();
                try {
                    datas = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, ETMan.getMananger().getGson().fromJson(content, HashMap.class));
                    saveDailyCache(datas);
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }

    /**
     * 某类别的听书
     *
     * @param code
     * @param listener
     */
    public void listTingShuByCategory(String code, final HttpModuleHandleListener listener) {
        // The code only shapes the request. The result goes to the shared daily key without the
        // code, so loadDailyCacheByCategory(code) does not see it.
        String url = "https://api.example/tataeraapi/api.s?h=QueryTingShuByCategoryIndexHandler&code=" + code;
        super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {
                List<TataActicle> datas = new ArrayList<TataActicle>();
                try {
                    datas = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, ETMan.getMananger().getGson().fromJson(content, HashMap.class));
                    saveDailyCache(datas);
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }

    /**
     * 听书的后台投放数据
     *
     * @param listener
     */
    public void listDailyLines(final HttpModuleHandleListener listener) {
        // Shares the daily-line key with listPeiyinActicles; getDailyLines reads back whichever of
        // the two stored last.
        String url = "https://api.example/tataeraapi/api.s?h=QueryDailyLineHandler";
        super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {
                List<TataActicle> datas = new ArrayList<TataActicle>();
                try {
                    datas = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, ETMan.getMananger().getGson().fromJson(content, HashMap.class));
                    saveDailyLines(datas);
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }

    public void listCommentDailyLine(final String code, final HttpModuleHandleListener listener) {
        // Caches under the daily prefix plus the code. listKouyuIndexByCategory and
        // listXgnyyIndexByCategory write that same entry for an equal code, and
        // loadDailyCacheByCategory(code) reads it.
        String url = "https://api.example/tataeraapi/api.s?h=QueryCommentDailyLineHandler&code=" + code;
        super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {
                List<TataActicle> datas = new ArrayList<TataActicle>();
                try {
                    datas = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, ETMan.getMananger().getGson().fromJson(content, HashMap.class));
                    saveDailyCacheByCategory(code, datas);
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }

    public void listPeiyinActicles(final HttpModuleHandleListener listener) {
        // Saved with saveDailyLines, so it replaces any list from listDailyLines, and
        // getDailyLines then returns these items.
        String url = "https://api.example/tataeraapi/api.s?h=QueryPeiyinListHandler";
        super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {
                List<TataActicle> datas = new ArrayList<TataActicle>();
                try {
                    datas = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, ETMan.getMananger().getGson().fromJson(content, HashMap.class));
                    saveDailyLines(datas);
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }


    public void listDailyActicle(final HttpModuleHandleListener listener) {
        // Another writer of the shared daily key read by loadDailyCache.
        String url = "https://api.example/tataeraapi/api.s?h=QueryTataDailyActicleHandler";
        super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {
                List<TataActicle> datas = new ArrayList<TataActicle>();
                try {
                    datas = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, ETMan.getMananger().getGson().fromJson(content, HashMap.class));
                    saveDailyCache(datas);
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }

    public void listDailyActicleByCategory(String code, final HttpModuleHandleListener listener) {
        // As with listTingShuByCategory, the code reaches only the request; the cache write
        // ignores it.
        String url = "https://api.example/tataeraapi/api.s?h=QueryTataNewHistoryCategoryIndexHandler&code=" + code;
        super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {
                List<TataActicle> datas = new ArrayList<TataActicle>();
                try {
                    datas = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, ETMan.getMananger().getGson().fromJson(content, HashMap.class));
                    saveDailyCache(datas);
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }

    /* Cache------------------------------------------------------------*/

    public void saveCacheByMenu(String code, List<TataActicle> datas) {
        // Stores the serialized objects, not the original reply, so the stored text is a bare JSON
        // array; the load methods rely on that shape when they read it back as a List. The write
        // runs directly on the calling thread.
        String json = ETMan.getMananger().getGson().toJson(datas);
        savePref("tata_article_menu_" + code, json);
    }

    public void saveDailyCache(List<TataActicle> datas) {
        // Written inline on the caller's thread, unlike saveNewDailyCache, which defers its write
        // to ThreadHelper.
        savePref("etata_article_daily", ETMan.getMananger().getGson().toJson(datas));
    }

    public void saveDailyCacheByCategory(String code, List<TataActicle> datas) {
        String json = ETMan.getMananger().getGson().toJson(datas);
        // The key is the daily prefix plus the code, so each code has its own entry and a null
        // code becomes the text null.
        savePref("etata_article_daily_" + code, json);
    }

    public void saveDailyLines(List<TataActicle> datas) {
        // A single entry with no code, shared by listDailyLines and listPeiyinActicles.
        savePref("etata_article_dailyline", ETMan.getMananger().getGson().toJson(datas));
    }

    /* Cache Read------------------------------------------------------------*/

    public List<TataTip> loadTataTipCache() {
        // Reverses listTataTip: the stored value is the full reply, so it is parsed into a HashMap
        // and filled as on the network path. An empty list comes back when nothing is stored.
        // There is no try here, so a stored value that Gson cannot parse throws to the caller.
        List<TataTip> datas = new ArrayList<TataTip>();
        String json = getPref("tata_discovery_tips", "");
        if (!TextUtils.isEmpty(json)) {
            datas = (List<TataTip>) ReflectionUtil.fillMapByReflect(TataTip.class, ETMan.getMananger().getGson().fromJson(json, HashMap.class));
        }
        return datas;
    }

    public List<TataActicle> loadCacheByMenu(String code) {
        // Only the code picks the key, so it must equal the code or id given to
        // listTataActicleByMenuCode or listTataActicleById.
        String json = getPref("tata_article_menu_" + code, "");
        List<TataActicle> datas = new ArrayList<TataActicle>();
        if (TextUtils.isEmpty(json)) {
            return datas;
        } else {
            // Gson reads the stored array into a raw List whose object elements are maps, not
            // TataActicle. The typed variable holds those maps until the fill below replaces them.
            datas = ETMan.getMananger().getGson().fromJson(json, List.class);
            // The array is wrapped under "datas", the entry the helper reads the list from. The
            // top-list parsers rely on the same key when they swap it before a second fill.
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("datas", datas);
            datas = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, param);
            return datas;
        }
    }

    public List<TataActicle> loadDailyCache() {
        // Returns the list last stored by any writer of the shared daily key, or an empty list
        // when nothing is stored.
        String json = getPref("etata_article_daily", "");
        List<TataActicle> datas = new ArrayList<TataActicle>();
        if (TextUtils.isEmpty(json)) {
            return datas;
        } else {
            datas = ETMan.getMananger().getGson().fromJson(json, List.class);
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("datas", datas);
            datas = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, param);
            return datas;
        }
    }

    public List<TataActicle> loadDailyCacheByCategory(String code) {
        // Reads the entry written for this code by listCommentDailyLine, listKouyuIndexByCategory
        // or listXgnyyIndexByCategory.
        String json = getPref("etata_article_daily_" + code, "");
        List<TataActicle> datas = new ArrayList<TataActicle>();
        if (TextUtils.isEmpty(json)) {
            return datas;
        } else {
            datas = ETMan.getMananger().getGson().fromJson(json, List.class);
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("datas", datas);
            datas = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, param);
            return datas;
        }
    }

    public List<TataActicle> getDailyLines() {
        // Makes no request; it only reads the entry written by listDailyLines or
        // listPeiyinActicles, parsing it the same way as the other loads.
        String json = getPref("etata_article_dailyline", "");
        List<TataActicle> datas = new ArrayList<TataActicle>();
        if (TextUtils.isEmpty(json)) {
            return datas;
        } else {
            datas = ETMan.getMananger().getGson().fromJson(json, List.class);
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("datas", datas);
            datas = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, param);
            return datas;
        }
    }

    /*    新闻  */

    public void listNewTodayActicle(final HttpModuleHandleListener listener) {
        // Parses into TataActicleMenu and writes the shared newdaily key. listNewDailyActicle,
        // listDuShuDailyActicle, listGaokaoDailyIndex, listDuotingDailyActicle, listCetDailyIndex,
        // listJingxuanIndex and listXgnyyIndex write that key too, so loadNewDailyCache() returns
        // whichever background write ran last.
        String url = "https://api.example/tataeraapi/api.s?h=QueryTataNewIndexHandler";
        super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {
                List<TataActicleMenu> datas = new ArrayList<TataActicleMenu>();
                try {
                    datas = (List<TataActicleMenu>) ReflectionUtil.fillMapByReflect(TataActicleMenu.class, ETMan.getMananger().getGson().fromJson(content, HashMap.class));
                    saveNewDailyCache(datas);
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }

    public void listNewDailyActicle(final HttpModuleHandleListener listener) {
        String url = "https://api.example/tataeraapi/api.s?h=QueryTataIndexHandler";
        super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {
                List<TataActicleMenu> datas = new ArrayList<TataActicleMenu>();
                try {
                    datas = (List<TataActicleMenu>) ReflectionUtil.fillMapByReflect(TataActicleMenu.class, ETMan.getMananger().getGson().fromJson(content, HashMap.class));
                    saveNewDailyCache(datas);
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }

    /**
     * 听书/名品 主页上的tab
     *
     * @param tabCode
     * @param listener
     */

    public void listTingshuIndexByTab(final String tabCode, final HttpModuleHandleListener listener) {
        // Uses the two-argument saveNewDailyCache, so each tab code gets its own entry, read with
        // loadNewDailyCache(tabCode). tabCode is final because the anonymous converter captures
        // it.
        String url = "https://api.example/tataeraapi/api.s?h=QueryTingShuNewIndexHandler&code=" + tabCode;
        super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {
                List<TataActicleMenu> datas = new ArrayList<TataActicleMenu>();
                try {
                    datas = (List<TataActicleMenu>) ReflectionUtil.fillMapByReflect(TataActicleMenu.class, ETMan.getMananger().getGson().fromJson(content, HashMap.class));
                    saveNewDailyCache(tabCode, datas);
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }

    public void listTingshuNewIndex(final HttpModuleHandleListener listener) {
        // The same request with the tab code topindex, so its cache is what
        // loadNewDailyCache("topindex") returns.
        listTingshuIndexByTab("topindex", listener);
    }

    public void listDuShuDailyActicle(final HttpModuleHandleListener listener) {
        // Writes the shared newdaily key, replacing whatever another menu list stored there.
        String url = "https://api.example/tataeraapi/api.s?h=QueryDuShuIndexHandler";
        super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {
                List<TataActicleMenu> datas = new ArrayList<TataActicleMenu>();
                try {
                    datas = (List<TataActicleMenu>) ReflectionUtil.fillMapByReflect(TataActicleMenu.class, ETMan.getMananger().getGson().fromJson(content, HashMap.class));
                    saveNewDailyCache(datas);
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }

    public void listDuShuActicleByCategory(String code, final HttpModuleHandleListener listener) {
        // The code shapes only the request; the list lands in the shared daily key.
        String url = "https://api.example/tataeraapi/api.s?h=QueryDuShuHistoryCategoryIndexHandler&code=" + code;
        super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {
                List<TataActicle> datas = new ArrayList<TataActicle>();
                try {
                    datas = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, ETMan.getMananger().getGson().fromJson(content, HashMap.class));
                    saveDailyCache(datas);
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }

    public void listGaokaoDailyIndex(final HttpModuleHandleListener listener) {
        // The type is fixed in the address; the result goes to the shared newdaily key.
        String url = "https://api.example/tataeraapi/api.s?h=QueryGaokaoIndexHandler&type=gaokao";
        super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {
                List<TataActicleMenu> datas = new ArrayList<TataActicleMenu>();
                try {
                    datas = (List<TataActicleMenu>) ReflectionUtil.fillMapByReflect(TataActicleMenu.class, ETMan.getMananger().getGson().fromJson(content, HashMap.class));
                    saveNewDailyCache(datas);
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }

    public void listETingNovelDailyIndex(final HttpModuleHandleListener listener) {
        // Parses only; nothing is cached, and no load method in this class reads this list.
        String url = "https://api.example/tataeraapi/api.s?h=QueryETingNovelDailyIndexHandler";
        super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {

                List<TataActicle> datas = new ArrayList<TataActicle>();
                try {
                    datas = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, ETMan.getMananger().getGson().fromJson(content, HashMap.class));
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }

    public void saveNewDailyCache(final List<TataActicleMenu> las) {
        // The write runs inside ThreadHelper's background callback instead of inline. las is final
        // so the anonymous listener can capture it. toJson is called only when that callback runs,
        // so any change made to the list before then is what gets stored.
        ThreadHelper.run(new ThreadHelper.BackThreadListener() {
            @Override
            public void background() {
                savePref("etata_article_newdaily", ETMan.getMananger().getGson().toJson(las));
            }
        });
    }

    /**
     * Same deferred write, keyed by the newdaily prefix plus the code; code is captured by the
     * callback in the same way.
     */
    public void saveNewDailyCache(final String code, final List<TataActicleMenu> las) {
        ThreadHelper.run(new ThreadHelper.BackThreadListener() {
            @Override
            public void background() {
                savePref("etata_article_newdaily_" + code, ETMan.getMananger().getGson().toJson(las));
            }
        });
    }

    public List<TataActicleMenu> loadNewDailyCache(String code) {
        // Reads the per-code entry written by listTingshuIndexByTab and rebuilds TataActicleMenu
        // objects from the stored array.
        String json = getPref("etata_article_newdaily_" + code, "");
        List<TataActicleMenu> datas = new ArrayList<TataActicleMenu>();
        if (TextUtils.isEmpty(json)) {
            return datas;
        } else {
            datas = ETMan.getMananger().getGson().fromJson(json, List.class);
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("datas", datas);
            datas = (List<TataActicleMenu>) ReflectionUtil.fillMapByReflect(TataActicleMenu.class, param);
            return datas;
        }
    }

    public List<TataActicleMenu> loadNewDailyCache() {
        // Reads the shared newdaily entry, so the result comes from whichever menu list's write
        // ran last.
        String json = getPref("etata_article_newdaily", "");
        List<TataActicleMenu> datas = new ArrayList<TataActicleMenu>();
        if (TextUtils.isEmpty(json)) {
            return datas;
        } else {
            datas = ETMan.getMananger().getGson().fromJson(json, List.class);
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("datas", datas);
            datas = (List<TataActicleMenu>) ReflectionUtil.fillMapByReflect(TataActicleMenu.class, param);
            return datas;
        }
    }

    /**
     * 某类别的多听名品
     *
     * @param code
     * @param listener
     */
    public void listDuotingDailyActicleByCategory(String code, final HttpModuleHandleListener listener) {
        // The category code reaches only the request; the list is stored under the shared daily
        // key.
        String url = "https://api.example/tataeraapi/api.s?h=QueryDuotingNewHistoryCategoryIndexHandler&code=" + code;
        super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {
                List<TataActicle> datas = new ArrayList<TataActicle>();
                try {
                    datas = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, ETMan.getMananger().getGson().fromJson(content, HashMap.class));
                    saveDailyCache(datas);
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }

    public void listDuotingDailyActicle(final HttpModuleHandleListener listener) {
        // Another writer of the shared newdaily key.
        String url = "https://api.example/tataeraapi/api.s?h=QueryDuotingNewIndexHandler";
        super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {
                List<TataActicleMenu> datas = new ArrayList<TataActicleMenu>();
                try {
                    datas = (List<TataActicleMenu>) ReflectionUtil.fillMapByReflect(TataActicleMenu.class, ETMan.getMananger().getGson().fromJson(content, HashMap.class));
                    saveNewDailyCache(datas);
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }

    public void listCetDailyIndex(final HttpModuleHandleListener listener) {
        // The type is fixed in the address; the list is stored under the shared newdaily key.
        String url = "https://api.example/tataeraapi/api.s?h=QueryCetIndexHandler&type=cet4";
        super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {
                List<TataActicleMenu> datas = new ArrayList<TataActicleMenu>();
                try {
                    datas = (List<TataActicleMenu>) ReflectionUtil.fillMapByReflect(TataActicleMenu.class, ETMan.getMananger().getGson().fromJson(content, HashMap.class));
                    saveNewDailyCache(datas);
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }

    public void listJingxuanIndex(final HttpModuleHandleListener listener) {
        // Another writer of the shared newdaily key, so it can replace any of the other menu lists
        // there.
        String url = "https://api.example/tataeraapi/api.s?h=QueryVideoJingXuanIndexHandler";
        super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {
                List<TataActicleMenu> datas = new ArrayList<TataActicleMenu>();
                try {
                    datas = (List<TataActicleMenu>) ReflectionUtil.fillMapByReflect(TataActicleMenu.class, ETMan.getMananger().getGson().fromJson(content, HashMap.class));
                    saveNewDailyCache(datas);
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }

    public void saveGoldTips() {
        // Stores "false", and nothing in this class writes "true" back, so once this runs,
        // isGoldTip returns false from then on.
        savePref("config_goldcoinstip_v1.3.4", "false");
    }

    public void saveSilverTips() {
        savePref("config_silvercoinstip_v1.3.4", "false");
    }

    public boolean isGoldTip() {
        // An unset key yields the "true" default, so this returns true until saveGoldTips runs.
        // Any stored text other than exactly "true" counts as false.
        String result = getPref("config_goldcoinstip_v1.3.4", "true");
        return "true".equals(result);
    }

    public boolean isSilverTip() {
        // Follows the same rule as isGoldTip, for the silver key that saveSilverTips sets.
        String result = getPref("config_silvercoinstip_v1.3.4", "true");
        return "true".equals(result);
    }

    public void listDuokanMeiwenTip(final HttpModuleHandleListener listener) {
        // Parses only; the list is not cached.
        String url = "https://api.example/tataeraapi/api.s?h=QueryDuokanMeiwenTipListHandler";
        super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {
                List<TataActicle> datas = new ArrayList<TataActicle>();
                try {
                    datas = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, ETMan.getMananger().getGson().fromJson(content, HashMap.class));
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }

    public void listDuokanMeiwen(final HttpModuleHandleListener listener) {
        // Parses only; the list is not cached.
        String url = "https://api.example/tataeraapi/api.s?h=QueryDuokanMeiwenListHandler";
        super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {
                List<TataActicle> datas = new ArrayList<TataActicle>();
                try {
                    datas = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, ETMan.getMananger().getGson().fromJson(content, HashMap.class));
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }

    public void listVideoActicleByCategory(String categoryCode, final HttpModuleHandleListener listener) {
        // Parses only; the category list is not cached, unlike the other by-category fetches.
        String url = "https://api.example/tataeraapi/api.s?h=QueryVideoHistoryCategoryIndexHandler&code=" + categoryCode;
        super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {
                List<TataActicle> datas = new ArrayList<TataActicle>();
                try {
                    datas = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, ETMan.getMananger().getGson().fromJson(content, HashMap.class));
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }

    public void transferStat(String id, String type) {
        // Returns before building any request when no network connection is reported, so stat
        // calls made offline are dropped, not queued.
        if (!AndroidUtils.isNetworkConnected(ETApplication.getInstance()))
            return;
        // An empty List, where the other requests pass a HashMap.
        List<String> params = new ArrayList<String>();

        // Type and id are joined into the address as given.
        String url = "https://api.example/tataeraapi/api.s?h=StatHandler&type=" + type + "&id=" + id;
        // Both callbacks are empty, so neither success nor failure reaches any caller.
        super.handle(url, params, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object msg, String message) {
            }

            @Override
            public void onComplete(Object data, Object message) {
            }
        }, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {
                // The content is ignored and an empty map is returned, because the empty listener
                // reads nothing.
                Map<String, Object> result = new HashMap<String, Object>();
                return result;
            }
        });
    }

    /**
     * 观察应用层口语默认展示什么
     *
     * @param listener
     */
    public void listKouyuCourseIndex(final HttpModuleHandleListener listener) {
        // Cached under its own course-index key, which loadKouyuCourseIndex reads back.
        String url = "https://api.example/tataeraapi/api.s?h=QueryKouyuCourseIndexHandler";
        super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {
                List<TataActicleMenu> datas = new ArrayList<TataActicleMenu>();
                try {
                    datas = (List<TataActicleMenu>) ReflectionUtil.fillMapByReflect(TataActicleMenu.class, ETMan.getMananger().getGson().fromJson(content, HashMap.class));
                    saveKouyuCourseIndexCache(datas);
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }

    /**
     * 口语主题列表
     *
     * @param code
     * @param listener
     */
    public void listKouyuIndexByCategory(final String code, final HttpModuleHandleListener listener) {
        // Stored under the daily prefix plus the code, the same entry listCommentDailyLine and
        // listXgnyyIndexByCategory use for an equal code.
        String url = "https://api.example/tataeraapi/api.s?h=QueryKouyuByCategoryHandler&code=" + code;
        super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {
                List<TataActicle> datas = new ArrayList<TataActicle>();
                try {
                    datas = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, ETMan.getMananger().getGson().fromJson(content, HashMap.class));
                    saveDailyCacheByCategory(code, datas);
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }

    /**
     * 口语默认展示
     */
    public void saveKouyuCourseIndexCache(List<TataActicleMenu> list) {
        // Written inline on the calling thread; only listKouyuCourseIndex calls this in the class.
        savePref("etata_article_kouyu_course_index", ETMan.getMananger().getGson().toJson(list));
    }

    public List<TataActicleMenu> loadKouyuCourseIndex() {
        // Reads the entry from saveKouyuCourseIndexCache, or returns an empty list when nothing is
        // stored.
        String json = getPref("etata_article_kouyu_course_index", "");
        List<TataActicleMenu> datas = new ArrayList<TataActicleMenu>();
        if (TextUtils.isEmpty(json)) {
            return datas;
        } else {
            datas = ETMan.getMananger().getGson().fromJson(json, List.class);
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("datas", datas);
            datas = (List<TataActicleMenu>) ReflectionUtil.fillMapByReflect(TataActicleMenu.class, param);
            return datas;
        }
    }

    /**
     * 听力新闻默认展示
     */
    public void listXgnyyCourseIndex(final HttpModuleHandleListener listener) {
        // Cached under its own key, which loadXgnyyCourseIndex reads back.
        String url = "https://api.example/tataeraapi/api.s?h=QueryXgnyyCourseIndexHandler";
        super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {
                List<TataActicleMenu> datas = new ArrayList<TataActicleMenu>();
                try {
                    datas = (List<TataActicleMenu>) ReflectionUtil.fillMapByReflect(TataActicleMenu.class, ETMan.getMananger().getGson().fromJson(content, HashMap.class));
                    saveXgnyyCourseIndexCache(datas);
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }

    /**
     * 听力新闻 的类别
     */
    public void listXgnyyIndex(final HttpModuleHandleListener listener) {
        // Its result goes to the shared newdaily key, not to a key of its own.
        String url = "https://api.example/tataeraapi/api.s?h=QueryXgnyyIndexHandler";
        super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {
                List<TataActicleMenu> datas = new ArrayList<TataActicleMenu>();
                try {
                    datas = (List<TataActicleMenu>) ReflectionUtil.fillMapByReflect(TataActicleMenu.class, ETMan.getMananger().getGson().fromJson(content, HashMap.class));
                    saveNewDailyCache(datas);
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }

    /**
     * 听力新闻的类别
     *
     * @param listener
     */
    public void listXgnyyIndexByCategory(final String code, final HttpModuleHandleListener listener) {
        // Stored under the daily prefix plus the code, shared with listCommentDailyLine and
        // listKouyuIndexByCategory for an equal code.
        String url = "https://api.example/tataeraapi/api.s?h=QueryXgnyyByCategoryHandler&code=" + code;
        super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {
                List<TataActicle> datas = new ArrayList<TataActicle>();
                try {
                    datas = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, ETMan.getMananger().getGson().fromJson(content, HashMap.class));
                    saveDailyCacheByCategory(code, datas);
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }

    /**
     * 默认展示听力新闻
     */
    public void saveXgnyyCourseIndexCache(List<TataActicleMenu> list) {
        // Written inline; only listXgnyyCourseIndex calls this in the class.
        savePref("etata_article_xgnyy_course_index", ETMan.getMananger().getGson().toJson(list));
    }

    public List<TataActicleMenu> loadXgnyyCourseIndex() {
        // Reads the entry from saveXgnyyCourseIndexCache, or returns an empty list when nothing is
        // stored.
        String json = getPref("etata_article_xgnyy_course_index", "");
        List<TataActicleMenu> datas = new ArrayList<TataActicleMenu>();
        if (TextUtils.isEmpty(json)) {
            return datas;
        } else {
            datas = ETMan.getMananger().getGson().fromJson(json, List.class);
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("datas", datas);
            datas = (List<TataActicleMenu>) ReflectionUtil.fillMapByReflect(TataActicleMenu.class, param);
            return datas;
        }
    }

    /**
     * 小学听力top
     *
     * @param listener
     */
    public void listXiaoxueTop(final HttpModuleHandleListener listener) {
        // Builds a map of two lists from one reply: hots from the map as parsed, and tops from its
        // tops array. The whole content is cached under the listentop key, which listTopListen
        // also writes. If a step throws, the map is returned with only the entries put before the
        // failure, possibly none.
        String url = "https://api.example/tataeraapi/api.s?h=QueryXiaoxueTopHandler";
        super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {
                Map<String, Object> result = new HashMap<String, Object>();
                List<TataActicle> datas = new ArrayList<TataActicle>();
                try {
                    Map<String, Object> obj = ETMan.getMananger().getGson().fromJson(content, HashMap.class);
                    // This has to run before the put below, which overwrites the datas entry in
                    // the same map. In the reverse order both lists would come from tops.
                    List<TataActicle> hots = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, obj);

                    // For content {"datas":[a,b],"tops":[c]}, datas becomes [c] here, so the next
                    // fill yields [c] for tops while hots keeps [a,b].
                    obj.put("datas", obj.get("tops"));
                    List<TataActicle> zeroResult = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, obj);
                    List<TataActicle> listen_top1 = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, obj);
                    result.put("hots", hots);
                    result.put("tops", listen_top1);
                    // Saved only after both fills succeed, and it is the raw content that is
                    // saved, so loadListenTopCache can repeat these steps.
                    saveListenTopCache(content);
                } catch (Exception e) {
                }
                return result;
            }
        });
    }

    /**
     * 听书名品的top
     *
     * @param listener
     */
    public void listTopListen(final HttpModuleHandleListener listener) {
        // Parses exactly as listXiaoxueTop does, with a different request. Both write the same
        // listentop key, so the cache holds whichever reply was saved last.
        String url = "https://api.example/tataeraapi/api.s?h=QueryTopListenHandler";
        super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String content) {
                Map<String, Object> result = new HashMap<String, Object>();

                List<TataActicle> datas = new ArrayList<TataActicle>();
                try {
                    Map<String, Object> obj = ETMan.getMananger().getGson().fromJson(content, HashMap.class);
                    List<TataActicle> hots = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, obj);

                    // Swaps the array read by the next fill, the same step as in listXiaoxueTop;
                    // hots was already filled from the original datas.
                    obj.put("datas", obj.get("tops"));
                    List<TataActicle> zeroResult = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, obj);
                    List<TataActicle> listen_top1 = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, obj);
                    result.put("hots", hots);
                    result.put("tops", listen_top1);
                    saveListenTopCache(content);
                } catch (Exception e) {
                }
                return result;
            }
        });
    }


    public void saveListenTopCache(String content) {
        // Copied to a final local so the anonymous listener can capture it. The write itself runs
        // in ThreadHelper's background callback.
        final String json = content;
        ThreadHelper.run(new ThreadHelper.BackThreadListener() {
            @Override
            public void background() {
                savePref("etata_article_listentop", json);
            }
        });
    }

    public Map<String, Object> loadListenTopCache() {
        // Repeats the network-path parsing on the stored reply. An empty map comes back when
        // nothing is stored. Unlike the list loads, failures here are caught, and the map keeps
        // only the entries put before the failure.
        String json = getPref("etata_article_listentop", "");
        Map<String, Object> result = new HashMap<String, Object>();
        if (TextUtils.isEmpty(json)) {
            return result;
        } else {
            try {
                List<TataActicle> datas = new ArrayList<TataActicle>();
                Map<String, Object> obj = ETMan.getMananger().getGson().fromJson(json, HashMap.class);
                List<TataActicle> hots = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, obj);

                // Must follow the hots fill, since it overwrites datas in the same parsed map.
                obj.put("datas", obj.get("tops"));
                List<TataActicle> zeroResult = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, obj);
                List<TataActicle> listen_top1 = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, obj);
                result.put("hots", hots);
                result.put("tops", listen_top1);
            } catch (Exception e) {

            }

            return result;
        }
    }


}
