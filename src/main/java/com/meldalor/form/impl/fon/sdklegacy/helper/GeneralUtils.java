package com.meldalor.form.impl.fon.sdklegacy.helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.Map;

/**
 * Null-safe equality and hashing for the form models, a required-value check for the form builder,
 * and a conversion of a request body object into the key/value map that form submits post.
 */
public final class GeneralUtils {

    private static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create();

    private GeneralUtils() {}

    public static boolean equals(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }

    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) throw new NullPointerException(message);
        return obj;
    }

    /** The object's serialized JSON fields as a map (names as they go over the wire). */
    public static Map<String, Object> toMap(Object obj) {
        return GSON.fromJson(GSON.toJsonTree(obj), new TypeToken<Map<String, Object>>() {}.getType());
    }
}
