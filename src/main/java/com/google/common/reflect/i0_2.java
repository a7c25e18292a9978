package com.google.common.reflect;

public final class i0_2 {
    /** True where type variables equal only the JDK's own (Guava's NativeTypeVariableEquals). */
    public static final boolean a = Types.NativeTypeVariableEquals.NATIVE_TYPE_VARIABLE_ONLY;

    private i0_2() {
    }
}
