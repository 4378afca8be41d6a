package com.tormevex.stat.util;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the request parameters that subclasses add, in order. An empty value adds nothing; a
 * key added again takes the later value.
 */
public abstract class BaseUrlGenerator {
    protected final Map<String, String> mParams = new LinkedHashMap<String, String>();

    protected void addParam(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            mParams.put(key, value);
        }
    }
}
