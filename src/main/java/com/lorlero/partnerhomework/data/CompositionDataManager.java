/*
 * Sends the two composition requests through SuperDataMan.handle. Each request builds its
 * parameters with AccountApi.form and sends them to an APP-prefixed handler name. It pairs the
 * listener with a parser made from a Gson TypeToken for that request's BaseBean type. A single
 * shared instance is reached through getInstance and keeps no request state of its own.
 */
package com.lorlero.partnerhomework.data;

import com.google.gson.reflect.TypeToken;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.bean.CompositionBean;
import com.lorlero.partnerhomework.bean.CompositionDetailBean;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;

import java.util.List;

import static com.lorlero.partnerhomework.data.AccountApi.APP;
import static com.lorlero.partnerhomework.data.AccountApi.form;
import static com.lorlero.partnerhomework.data.AccountApi.parser;

/**
 * Singleton client for the compositions (作文).
 */
public class CompositionDataManager extends SuperDataMan {
    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static CompositionDataManager instance;

    /**
     * Synchronized so that two threads calling at once can't each build their own instance.
     */
    public static synchronized CompositionDataManager getInstance() {
        if (instance == null) {
            instance = new CompositionDataManager();
        }
        return instance;
    }

    /**
     * BaseBean<List<CompositionBean>>: a page (1-based) of compositions of a type (1, 2 or 3),
     * filtered by keyword, material (articleType), grade and word count ("200_399", "1000_0" for
     * 1000 and more); "" leaves a filter out.
     */
    public void queryCompositions(String page, String pageSize, String keyword, String material, String type,
                                  String grade, String wordCount, HttpModuleHandleListener listener) {
        // The arguments to form alternate between a parameter name and its value, so keep each
        // pair together when adding a filter. material is sent as articleType and wordCount as
        // wordsNum. Every filter is sent, including empty ones.
        handle(APP + "QueryCompositionListHandler", form("page", page, "pageSize", pageSize, "keyword", keyword,
                "articleType", material, "type", type, "grade", grade, "wordsNum", wordCount), listener,
                parser(new TypeToken<BaseBean<List<CompositionBean>>>() {}.getType()));
    }

    /**
     * BaseBean<CompositionDetailBean>, by the composition's code.
     */
    public void queryCompositionDetail(String code, HttpModuleHandleListener listener) {
        // The anonymous TypeToken subclass keeps the generic argument CompositionDetailBean at run
        // time, which a plain class literal would lose.
        handle(APP + "QueryCompositionDetailHandler", form("code", code), listener,
                parser(new TypeToken<BaseBean<CompositionDetailBean>>() {}.getType()));
    }
}
