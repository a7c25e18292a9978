package com.google.common.reflect;

import java.lang.reflect.Type;

/** Guava's Java-version helper under the shrinker's name; c is the running version. */
public final class h0_2 {
    public static final h0_2 c = new h0_2();

    private h0_2() {
    }

    /** The type's name as the running Java version writes it. */
    public String b(Type type) {
        return Types.JavaVersion.CURRENT.typeName(type);
    }
}
