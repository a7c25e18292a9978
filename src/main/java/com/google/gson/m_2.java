package com.google.gson;

/** Gson under the shrinker's name: b is fromJson (class first), g is toJson. */
public final class m_2 {
    private final Gson gson = new Gson();

    public <T> T b(Class<T> classOfT, String json) {
        return gson.fromJson(json, classOfT);
    }

    public String g(Object src) {
        return gson.toJson(src);
    }
}
