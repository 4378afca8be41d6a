package com.lorlero.partnerhomework.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.bean.FindUpWordBean;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;

import java.lang.reflect.Type;

import static com.lorlero.partnerhomework.data.AccountApi.APP;
import static com.lorlero.partnerhomework.data.AccountApi.form;

/**
 * Singleton client for the dictionary: the listeners get the answer's datas itself, or null
 * when the server found nothing.
 */
public class DictionaryDataMan extends SuperDataMan {
    private static DictionaryDataMan instance;

    public static synchronized DictionaryDataMan getInstance() {
        if (instance == null) {
            instance = new DictionaryDataMan();
        }
        return instance;
    }

    /**
     * FindUpWordBean: the word's phonetics and meanings.
     */
    public void lookUpWord(String word, HttpModuleHandleListener listener) {
        handle(APP + "DictLookupHandler", form("word", word), listener,
                datas(new TypeToken<BaseBean<FindUpWordBean>>() {}.getType()));
    }

    /**
     * String: the translation of a word or phrase.
     */
    public void translateWord(String word, HttpModuleHandleListener listener) {
        handle(APP + "DictTranslateHandler", form("word", word), listener,
                datas(new TypeToken<BaseBean<String>>() {}.getType()));
    }

    /**
     * String: the URL of the word's audio, type 1 British, 2 American.
     */
    public void getAudio(String word, int type, HttpModuleHandleListener listener) {
        handle(APP + "DictAudioHandler", form("word", word, "type", String.valueOf(type)), listener,
                datas(new TypeToken<BaseBean<String>>() {}.getType()));
    }

    // FindUpWordBean has no @Expose fields, so this Gson reads every field.
    private static IHttpJsonConvert datas(Type type) {
        return body -> {
            try {
                BaseBean bean = new Gson().fromJson(body, type);
                return bean.getCode() == 200 ? bean.getDatas() : null;
            } catch (Exception e) {
                return null;
            }
        };
    }
}
