package com.google.common.collect;

import java.util.Comparator;

/** Guava's ordering under the shrinker's name. */
public interface g9<T> extends Comparator<T> {
}
