/*
 * Keeps one shared CpuStats, created when the class loads with cores set to 0, and hands it to a
 * DialogTask on a new thread.
 */
package app.core;

public abstract class CpuMonitor {
    public static final CpuStats stats;

    static {
        CpuStats cpuStats = new CpuStats();
        cpuStats.cores = 0;
        new Thread(new DialogTask(cpuStats, 0)).start();
        stats = cpuStats;
    }
}
