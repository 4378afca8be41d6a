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

    @Test
    public void numbersAndNestedTypedListsAreBuilt() {
        Map map = new Gson().fromJson(JSON, HashMap.class);
        List<DianDu> books = ReflectionUtil.fillMapByReflect(DianDu.class, map);
        assertEquals(1, books.size());
        DianDu book = books.get(0);
        assertEquals(12, book.getId());
        assertEquals(1700000000123L, book.getTime());
        assertEquals("Unit 1", book.getTitle());
        assertEquals("U2", book.getUnitNames().get(1));
        assertEquals(640, book.getPages().get(0).getWidth());
        DianDuLine line = book.getPages().get(0).getLines().get(0);
        assertEquals(10, line.getStartX());
        assertEquals("Hello", line.getEnText());

        DianDu one = ReflectionUtil.fillObjectByReflect(DianDu.class, (Map) ((List) map.get("datas")).get(0));
        assertEquals(3, one.getPages().get(0).getId());
    }

    @Test
    public void noDatasGivesAnEmptyList() {
        assertTrue(ReflectionUtil.fillMapByReflect(DianDu.class, new HashMap<>()).isEmpty());
    }
}
