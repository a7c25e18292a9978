/*
 * Builds one comparison result across a chain of compare calls. The first call that finds a
 * difference sets result, and every later call returns at once. Null orders before non-null.
 * Arrays of the same primitive type are ordered first by length, then element by element. Object
 * arrays recurse into compare for each pair, and any other value falls back to
 * Comparable.compareTo. The outcome is read from the public result field after the calls.
 */
package permission;

public final class ArrayComparator {
    /**
     * Zero means no difference has been found yet. Once it is non-zero it never changes, because
     * compare returns at its first test. Array branches store -1, 0 or 1, while the Comparable
     * branch may store any int.
     */
    public int result;

    /**
     * Every mode leaves result at zero, since an int field already starts at 0 and mode 1 only
     * sets 0 explicitly.
     */
    public ArrayComparator(int mode) {
        if (mode != 1) {
            return;
        }
        result = 0;
    }

    public final void compare(Object lhs, Object rhs) {
        // The same reference, including both values being null, counts as equal and leaves result
        // at zero.
        if (result != 0 || lhs == rhs) {
            return;
        }
        // Example: compare(null, "a") sets -1 and compare("a", null) sets 1, so nulls order first.
        if (lhs == null) {
            result = -1;
        } else if (rhs == null) {
            result = 1;
        } else if (lhs.getClass().isArray()) {
            int i;
            if (lhs instanceof long[]) {
                long[] left = (long[]) lhs;
                long[] right = (long[]) rhs;
                if (result != 0 || left == right) {
                    return;
                }
                if (left.length != right.length) {
                    // Length decides before content: {9} against {1, 2} gives -1 because 1 < 2,
                    // even though 9 > 1.
                    result = left.length >= right.length ? 1 : -1;
                } else {
                    // The loop stops at the first unequal pair. For {1, 5, 2} against {1, 3, 9},
                    // index 1 sets 1 and the next pass returns without reading index 2.
                    for (i = 0; i < left.length; i++) {
                        if (result != 0) {
                            return;
                        }
                        long leftValue = left[i];
                        long rightValue = right[i];
                        if (result == 0) {
                            // Plain comparisons rather than leftValue - rightValue keep the sign
                            // right at extremes such as Long.MIN_VALUE against 1, where the
                            // subtraction would overflow.
                            result = leftValue < rightValue ? -1 : leftValue > rightValue ? 1 : 0;
                        }
                    }
                }
            } else if (lhs instanceof int[]) {
                int[] left = (int[]) lhs;
                int[] right = (int[]) rhs;
                if (result == 0) {
                    if (left != right) {
                        if (left.length != right.length) {
                            result = left.length >= right.length ? 1 : -1;
                        } else {
                            for (i = 0; i < left.length; i++) {
                                if (result != 0) {
                                    return;
                                }
                                int leftValue = left[i];
                                int rightValue = right[i];
                                if (result == 0) {
                                    result = leftValue < rightValue ? -1 : leftValue > rightValue ? 1 : 0;
                                }
                            }
                        }
                    }
                }
            } else if (lhs instanceof short[]) {
                short[] left = (short[]) lhs;
                short[] right = (short[]) rhs;
                if (result == 0) {
                    if (left != right) {
                        if (left.length != right.length) {
                            result = left.length >= right.length ? 1 : -1;
                        } else {
                            for (i = 0; i < left.length; i++) {
                                if (result != 0) {
                                    return;
                                }
                                short leftValue = left[i];
                                short rightValue = right[i];
                                if (result == 0) {
                                    // Shorts are promoted to int before comparing, so the order is
                                    // signed: (short) -1 sorts before (short) 1.
                                    result = leftValue < rightValue ? -1 : leftValue > rightValue ? 1 : 0;
                                }
                            }
                        }
                    }
                }
            } else if (lhs instanceof char[]) {
                char[] left = (char[]) lhs;
                char[] right = (char[]) rhs;
                if (result == 0) {
                    if (left != right) {
                        if (left.length != right.length) {
                            result = left.length >= right.length ? 1 : -1;
                        } else {
                            for (i = 0; i < left.length; i++) {
                                if (result != 0) {
                                    return;
                                }
                                char leftValue = left[i];
                                char rightValue = right[i];
                                if (result == 0) {
                                    // Chars compare as unsigned code units, so 'A' (65) sorts
                                    // before 'a' (97).
                                    result = leftValue < rightValue ? -1 : leftValue > rightValue ? 1 : 0;
                                }
                            }
                        }
                    }
                }
            } else if (lhs instanceof byte[]) {
                byte[] left = (byte[]) lhs;
                byte[] right = (byte[]) rhs;
                if (result == 0) {
                    if (left != right) {
                        if (left.length != right.length) {
                            result = left.length >= right.length ? 1 : -1;
                        } else {
                            for (i = 0; i < left.length; i++) {
                                if (result != 0) {
                                    return;
                                }
                                byte leftValue = left[i];
                                byte rightValue = right[i];
                                if (result == 0) {
                                    // Bytes are signed: (byte) 0xFF is -1 and sorts before (byte)
                                    // 1.
                                    result = leftValue < rightValue ? -1 : leftValue > rightValue ? 1 : 0;
                                }
                            }
                        }
                    }
                }
            } else if (lhs instanceof double[]) {
                double[] left = (double[]) lhs;
                double[] right = (double[]) rhs;
                if (result == 0) {
                    if (left != right) {
                        if (left.length != right.length) {
                            result = left.length >= right.length ? 1 : -1;
                        } else {
                            for (i = 0; i < left.length; i++) {
                                if (result != 0) {
                                    return;
                                }
                                double leftValue = left[i];
                                double rightValue = right[i];
                                if (result == 0) {
                                    // Double.compare gives a total order: NaN sorts after every
                                    // other value and -0.0 before 0.0, which the < and > operators
                                    // do not.
                                    result = Double.compare(leftValue, rightValue);
                                }
                            }
                        }
                    }
                }
            } else if (lhs instanceof float[]) {
                float[] left = (float[]) lhs;
                float[] right = (float[]) rhs;
                if (result == 0) {
                    if (left != right) {
                        if (left.length != right.length) {
                            result = left.length >= right.length ? 1 : -1;
                        } else {
                            for (i = 0; i < left.length; i++) {
                                if (result != 0) {
                                    return;
                                }
                                float leftValue = left[i];
                                float rightValue = right[i];
                                if (result == 0) {
                                    // Float.compare follows the same total order, with NaN last
                                    // and -0.0f before 0.0f.
                                    result = Float.compare(leftValue, rightValue);
                                }
                            }
                        }
                    }
                }
            } else if (lhs instanceof boolean[]) {
                boolean[] left = (boolean[]) lhs;
                boolean[] right = (boolean[]) rhs;
                if (result != 0 || left == right) {
                    return;
                }
                if (left.length != right.length) {
                    result = left.length >= right.length ? 1 : -1;
                } else {
                    for (i = 0; i < left.length; i++) {
                        if (result != 0) {
                            return;
                        }
                        boolean leftValue = left[i];
                        boolean rightValue = right[i];
                        if (result == 0 && leftValue != rightValue) {
                            // false orders before true, so a differing pair sets 1 when the left
                            // element is true.
                            result = leftValue ? 1 : -1;
                        }
                    }
                }
            } else {
                // All eight primitive array types are handled above, so only reference arrays
                // reach here, such as String[] or arrays of arrays. Any of them casts to Object[].
                Object[] left = (Object[]) lhs;
                Object[] right = (Object[]) rhs;
                if (result == 0) {
                    if (left != right) {
                        if (left.length != right.length) {
                            result = left.length >= right.length ? 1 : -1;
                        } else {
                            for (i = 0; i < left.length; i++) {
                                if (result != 0) {
                                    return;
                                }
                                // The recursion shares the same result field. Each element pair
                                // therefore gets the full rules, including nulls and nested
                                // arrays, and the next pass stops once a pair differs.
                                compare(left[i], right[i]);
                            }
                        }
                    }
                }
            }
        } else {
            // lhs must be Comparable or a ClassCastException is thrown. The raw compareTo value
            // is kept, so result may be any int, not just -1, 0 or 1.
            result = ((Comparable) lhs).compareTo(rhs);
        }
    }
}
