/*
 * Shares one Gson instance behind static calls that read JSON into a class or a generic list type
 * and write any object as JSON.
 */
package com.lornelor.cloudhenan.cloudhenan.pysh;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson 的静态封装
 */
public class GSON {
    private static final Gson gson = new Gson();

    public static <T> T toObject(String json, Class<T> c) {
        return gson.fromJson(json, c);
    }

    public static <T> List<T> toList(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object o) {
        return gson.toJson(o);
    }
}
