package com.google.common.collect;

/** The shrinker's name for a Guava range bound, the key of its sorted-list searches. */
public interface a2_2<C> {
}
