/*
 * Maps Gson-style trees onto typed objects recursively: convert picks a path from the runtime
 * value (list, map or leaf) and the target Type, bean sets declared fields up the class chain, and
 * scalar coerces the leaves. Generic field types steer element conversion, so a List<Foo> field
 * gets Foo objects built from its maps.
 */
package com.tormevex.base.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds typed beans from the maps and lists that Gson makes of JSON (numbers are Double there):
 * fields are set by name, numbers converted to the field's type, nested beans and typed lists
 * built from the field's generic type. A field the map lacks keeps its initial value.
 */
public class ReflectionUtil {

    /** One cls per element of the list under "datas"; an empty list when there is none. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> fillMapByReflect(Class<T> cls, Map map) {
        List<T> out = new ArrayList<>();
        // Only a List under "datas" is read; a missing key, a null map or any other value gives an
        // empty list, and a null element stays null.
        Object datas = map == null ? null : map.get("datas");
        if (datas instanceof List) {
            for (Object item : (List<?>) datas) {
                out.add((T) convert(item, cls));
            }
        }
        return out;
    }

    /** One cls from the map itself; null for a null map. */
    @SuppressWarnings("unchecked")
    public static <T> T fillObjectByReflect(Class<T> cls, Map map) {
        return (T) convert(map, cls);
    }

    private static Object convert(Object v, Type type) {
        if (v == null) {
            return null;
        }
        Class<?> raw = rawClass(type);
        if (v instanceof List) {
            // A raw List or a type without parameters gives element type Object, so the elements
            // come back as Gson made them.
            Type el = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            // A Set target gets a LinkedHashSet, which keeps order and drops duplicates; any other
            // target gets an ArrayList.
            Collection<Object> c = Set.class.isAssignableFrom(raw) ? new LinkedHashSet<>() : new ArrayList<>();
            for (Object item : (List<?>) v) {
                c.add(convert(item, el));
            }
            return c;
        }
        if (v instanceof Map) {
            // Map and Object targets stay maps; only a parameterized Map has its values converted
            // to the declared value type, and the keys stay as they are.
            if (raw == Object.class || Map.class.isAssignableFrom(raw)) {
                if (!(type instanceof ParameterizedType)) {
                    return v;
                }
                Type valType = ((ParameterizedType) type).getActualTypeArguments()[1];
                Map<Object, Object> m = new LinkedHashMap<>();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    m.put(e.getKey(), convert(e.getValue(), valType));
                }
                return m;
            }
            return bean(raw, (Map<?, ?>) v);
        }
        return scalar(v, raw);
    }

    private static Object bean(Class<?> cls, Map<?, ?> map) {
        try {
            // Needs a no-argument constructor of any access; without one, the
            // NoSuchMethodException is rethrown below as IllegalArgumentException.
            Constructor<?> ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            Object bean = ctor.newInstance();
            // Superclass fields are filled too, from the same map and by the same names.
            for (Class<?> k = cls; k != null && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    // A key present with a null value still counts and leads to a null assignment
                    // on object fields.
                    if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || f.isSynthetic() || !map.containsKey(f.getName())) {
                        continue;
                    }
                    Object value = convert(map.get(f.getName()), f.getGenericType());
                    // A null can't go into a primitive, so such a field keeps its initial value.
                    if (value == null && f.getType().isPrimitive()) {
                        continue;
                    }
                    f.setAccessible(true);
                    f.set(bean, value);
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot build " + cls.getName(), e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object scalar(Object v, Class<?> t) {
        if (t == Object.class || t.isInstance(v)) {
            return v;
        }
        if (t == String.class) {
            if (v instanceof Double || v instanceof Float) {
                double d = ((Number) v).doubleValue();
                // Gson numbers are Double, so an id 42 arrives as 42.0; whole values under 1e15 in
                // size print as "42", while 1.5 stays "1.5".
                if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                    return String.valueOf((long) d);
                }
            }
            return String.valueOf(v);
        }
        if (t == boolean.class || t == Boolean.class) {
            // Numbers are true unless zero; text is true only for "true" in any case, so "yes"
            // gives false.
            return v instanceof Number ? ((Number) v).doubleValue() != 0 : Boolean.parseBoolean(v.toString().trim());
        }
        if (t.isEnum()) {
            return Enum.valueOf((Class<Enum>) t, v.toString());
        }
        // Text numbers go through BigDecimal after trimming, so " 12 " works and "abc" throws
        // NumberFormatException.
        Number n = v instanceof Number ? (Number) v : new BigDecimal(v.toString().trim());
        // Narrowing drops the fraction: 3.9 into an int field gives 3.
        if (t == int.class || t == Integer.class) return n.intValue();
        if (t == long.class || t == Long.class) return n.longValue();
        if (t == double.class || t == Double.class) return n.doubleValue();
        if (t == float.class || t == Float.class) return n.floatValue();
        if (t == short.class || t == Short.class) return n.shortValue();
        if (t == byte.class || t == Byte.class) return n.byteValue();
        // A Date is read as milliseconds since the epoch.
        if (t == Date.class) return new Date(n.longValue());
        throw new IllegalArgumentException("cannot set " + t.getName() + " from " + v);
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) type).getRawType();
        // Type variables and wildcards fall back to Object, so their values pass through
        // unchanged.
        return Object.class;
    }
}
