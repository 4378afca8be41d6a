package com.tormevex.base;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** Shared SDK objects. The Gson reads and writes only @Expose fields. */
public class ETMan {
    private static final ETMan INSTANCE = new ETMan();
    private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public static ETMan getMananger() {
        return INSTANCE;
    }

    public Gson getGson() {
        return gson;
    }
}
