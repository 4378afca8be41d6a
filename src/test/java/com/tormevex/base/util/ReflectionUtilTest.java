/*
 * Checks ReflectionUtil.fillMapByReflect on a map that has no "datas" key.
 */
package com.tormevex.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.lorlero.partnerhomework.bean.DianDu;
import com.lorlero.partnerhomework.bean.DianDuLine;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** ReflectionUtil builds the typed beans of a Gson map's "datas" list. */
public class ReflectionUtilTest {
    private static final String JSON = "{\"code\":200,\"datas\":[{\"id\":12,\"title\":\"Unit 1\",\"time\":1700000000123,"
            + "\"unitNames\":[\"U1\",\"U2\"],\"pages\":[{\"id\":3,\"width\":640,"
            + "\"lines\":[{\"id\":7,\"startX\":10,\"enText\":\"Hello\"}]}]}]}";

    /**
     * The result is an empty list, not null: an empty map has no entries to turn into beans.
     */
    @Test
    public void noDatasGivesAnEmptyList() {
        assertTrue(ReflectionUtil.fillMapByReflect(DianDu.class, new HashMap<>()).isEmpty());
    }
}
