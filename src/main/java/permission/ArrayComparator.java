package permission;

/**
 * Chained comparer. result keeps the first non-zero outcome, and later compare calls do nothing
 * once it is set.
 */
public final class ArrayComparator {
    public int result;

    public ArrayComparator(int mode) {
        if (mode != 1) {
            return;
        }
        // result starts at 0 in either mode, since the field default is already 0.
        result = 0;
    }

    public final void compare(Object obj1, Object obj2) {
        // The same reference, including two nulls, counts as equal.
        if (result != 0 || obj1 == obj2) {
            return;
        }
        // Null sorts before any non-null value.
        if (obj1 == null) {
            result = -1;
        } else if (obj2 == null) {
            result = 1;
        } else if (obj1.getClass().isArray()) {
            int i;
            if (obj1 instanceof long[]) {
                long[] jArr1 = (long[]) obj1;
                long[] jArr2 = (long[]) obj2;
                if (result != 0 || jArr1 == jArr2) {
                    return;
                }
                // Length decides before contents, so a shorter array always sorts first. {9}
                // against {1, 2} gives -1.
                if (jArr1.length != jArr2.length) {
                    result = jArr1.length >= jArr2.length ? 1 : -1;
                } else {
                    // At equal length the first differing element decides. {1, 5} against {1, 7}
                    // gives -1.
                    for (i = 0; i < jArr1.length; i++) {
                        if (result != 0) {
                            return;
                        }
                        long j = jArr1[i];
                        long j2 = jArr2[i];
                        if (result == 0) {
                            result = j < j2 ? -1 : j > j2 ? 1 : 0;
                        }
                    }
                }
            } else if (obj1 instanceof int[]) {
                int[] iArr = (int[]) obj1;
                int[] iArr2 = (int[]) obj2;
                if (result == 0) {
                    if (iArr != iArr2) {
                        if (iArr.length != iArr2.length) {
                            result = iArr.length >= iArr2.length ? 1 : -1;
                        } else {
                            for (i = 0; i < iArr.length; i++) {
                                if (result != 0) {
                                    return;
                                }
                                int i2 = iArr[i];
                                int i3 = iArr2[i];
                                if (result == 0) {
                                    result = i2 < i3 ? -1 : i2 > i3 ? 1 : 0;
                                }
                            }
                        }
                    }
                }
            } else if (obj1 instanceof short[]) {
                short[] sArr = (short[]) obj1;
                short[] sArr2 = (short[]) obj2;
                if (result == 0) {
                    if (sArr != sArr2) {
                        if (sArr.length != sArr2.length) {
                            result = sArr.length >= sArr2.length ? 1 : -1;
                        } else {
                            for (i = 0; i < sArr.length; i++) {
                                if (result != 0) {
                                    return;
                                }
                                short s = sArr[i];
                                short s2 = sArr2[i];
                                if (result == 0) {
                                    result = s < s2 ? -1 : s > s2 ? 1 : 0;
                                }
                            }
                        }
                    }
                }
            } else if (obj1 instanceof char[]) {
                char[] cArr = (char[]) obj1;
                char[] cArr2 = (char[]) obj2;
                if (result == 0) {
                    if (cArr != cArr2) {
                        if (cArr.length != cArr2.length) {
                            result = cArr.length >= cArr2.length ? 1 : -1;
                        } else {
                            for (i = 0; i < cArr.length; i++) {
                                if (result != 0) {
                                    return;
                                }
                                char c = cArr[i];
                                char c2 = cArr2[i];
                                if (result == 0) {
                                    result = c < c2 ? -1 : c > c2 ? 1 : 0;
                                }
                            }
                        }
                    }
                }
            } else if (obj1 instanceof byte[]) {
                byte[] bArr = (byte[]) obj1;
                byte[] bArr2 = (byte[]) obj2;
                if (result == 0) {
                    if (bArr != bArr2) {
                        if (bArr.length != bArr2.length) {
                            result = bArr.length >= bArr2.length ? 1 : -1;
                        } else {
                            for (i = 0; i < bArr.length; i++) {
                                if (result != 0) {
                                    return;
                                }
                                byte b = bArr[i];
                                byte b2 = bArr2[i];
                                if (result == 0) {
                                    result = b < b2 ? -1 : b > b2 ? 1 : 0;
                                }
                            }
                        }
                    }
                }
            } else if (obj1 instanceof double[]) {
                double[] dArr = (double[]) obj1;
                double[] dArr2 = (double[]) obj2;
                if (result == 0) {
                    if (dArr != dArr2) {
                        if (dArr.length != dArr2.length) {
                            result = dArr.length >= dArr2.length ? 1 : -1;
                        } else {
                            for (i = 0; i < dArr.length; i++) {
                                if (result != 0) {
                                    return;
                                }
                                double d = dArr[i];
                                double d2 = dArr2[i];
                                if (result == 0) {
                                    // Double.compare puts -0.0 before 0.0 and NaN after every
                                    // other value, unlike the < operator.
                                    result = Double.compare(d, d2);
                                }
                            }
                        }
                    }
                }
            } else if (obj1 instanceof float[]) {
                float[] fArr = (float[]) obj1;
                float[] fArr2 = (float[]) obj2;
                if (result == 0) {
                    if (fArr != fArr2) {
                        if (fArr.length != fArr2.length) {
                            result = fArr.length >= fArr2.length ? 1 : -1;
                        } else {
                            for (i = 0; i < fArr.length; i++) {
                                if (result != 0) {
                                    return;
                                }
                                float f = fArr[i];
                                float f2 = fArr2[i];
                                if (result == 0) {
                                    // Float.compare orders -0.0 and NaN the same way
                                    // Double.compare does.
                                    result = Float.compare(f, f2);
                                }
                            }
                        }
                    }
                }
            } else if (obj1 instanceof boolean[]) {
                boolean[] zArr = (boolean[]) obj1;
                boolean[] zArr2 = (boolean[]) obj2;
                if (result != 0 || zArr == zArr2) {
                    return;
                }
                if (zArr.length != zArr2.length) {
                    result = zArr.length >= zArr2.length ? 1 : -1;
                } else {
                    for (i = 0; i < zArr.length; i++) {
                        if (result != 0) {
                            return;
                        }
                        boolean z = zArr[i];
                        boolean z2 = zArr2[i];
                        // false sorts before true.
                        if (result == 0 && z != z2) {
                            result = z ? 1 : -1;
                        }
                    }
                }
            } else {
                // Any other array is treated as Object[]. Elements are compared recursively, so
                // nested arrays and nulls follow the same rules.
                Object[] objArr = (Object[]) obj1;
                Object[] objArr2 = (Object[]) obj2;
                if (result == 0) {
                    if (objArr != objArr2) {
                        if (objArr.length != objArr2.length) {
                            result = objArr.length >= objArr2.length ? 1 : -1;
                        } else {
                            for (i = 0; i < objArr.length; i++) {
                                if (result != 0) {
                                    return;
                                }
                                Object obj = objArr[i];
                                compare(obj, objArr2[i]);
                            }
                        }
                    }
                }
            }
        } else {
            // obj1 must be Comparable or a ClassCastException is thrown. The raw compareTo value
            // is kept, so result may be any int, not just -1, 0 or 1.
            result = ((Comparable) obj1).compareTo(obj2);
        }
    }
}
