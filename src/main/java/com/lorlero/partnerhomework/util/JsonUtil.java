package com.lorlero.partnerhomework.util;

import com.google.gson.Gson;

/**
 * JSON of any object, every field included (unlike ETMan's Gson, which writes @Expose fields only).
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    public static String toJson(Object o) {
        return gson.toJson(o);
    }
}
