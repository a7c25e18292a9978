package com.google.common.reflect;

import app.core.GuardedTypeTable;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/** Guava's type resolver under the shrinker's name, over the type table it is given. */
public final class j_2 {
    private final GuardedTypeTable table;

    public j_2(GuardedTypeTable table) {
        this.table = table;
    }

    /** Resolves each type in order. */
    public Type[] c(Type[] types) {
        Type[] result = new Type[types.length];
        for (int i = 0; i < types.length; i++) {
            result[i] = b(types[i]);
        }
        return result;
    }

    /** Replaces the table's variables inside the type, e.g. List<T> with T to String gives List<String>. */
    public Type b(Type type) {
        if (type instanceof TypeVariable) {
            return table.resolve((TypeVariable) type);
        } else if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Type owner = parameterized.getOwnerType();
            return Types.newParameterizedTypeWithOwner(owner == null ? null : b(owner),
                    (Class<?>) b(parameterized.getRawType()), c(parameterized.getActualTypeArguments()));
        } else if (type instanceof GenericArrayType) {
            return Types.newArrayType(b(((GenericArrayType) type).getGenericComponentType()));
        } else if (type instanceof WildcardType) {
            WildcardType wildcard = (WildcardType) type;
            return new Types.WildcardTypeImpl(c(wildcard.getLowerBounds()), c(wildcard.getUpperBounds()));
        }
        return type;
    }
}
