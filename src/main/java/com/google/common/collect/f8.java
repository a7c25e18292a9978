package com.google.common.collect;

/** The shrinker's name for a Guava collection type; only checked as a cast. */
public interface f8<T> {
}
