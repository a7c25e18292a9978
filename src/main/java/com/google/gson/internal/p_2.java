package com.google.gson.internal;

/** Gson's object constructor under the shrinker's name: b() makes a new instance. */
public interface p_2 {
    Object b();
}
