package com.google.common.collect;

/** The shrinker's name for a Guava base class; its subclasses add their own factories. */
public class s3_2 {
}
