package com.google.common.reflect;

import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.Type;

public final class n0_2 {
    private n0_2() {
    }

    /** A new type variable of the declaration with the name and bounds (Guava's Types). */
    public static Type e(GenericDeclaration declaration, String name, Type[] bounds) {
        return Types.newArtificialTypeVariable(declaration, name, bounds);
    }
}
