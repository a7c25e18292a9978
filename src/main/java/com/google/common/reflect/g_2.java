package com.google.common.reflect;

import java.lang.reflect.TypeVariable;

/** Guava's type-variable key under the shrinker's name: equal for the same declaration and name. */
public final class g_2 {
    private final TypeResolver.TypeVariableKey key;

    public g_2(TypeVariable variable) {
        this.key = new TypeResolver.TypeVariableKey(variable);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof g_2 && key.equals(((g_2) other).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
