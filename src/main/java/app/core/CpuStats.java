/*
 * Mutable holder for a core count and a usage figure, with no synchronization.
 */
package app.core;

public final class CpuStats {
    public int cores;
    public float usage;
}
