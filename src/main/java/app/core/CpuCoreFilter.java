package app.core;

import java.io.File;
import java.io.FileFilter;

/** Accepts the per-core entries cpu0, cpu1, ... of /sys/devices/system/cpu. */
public final class CpuCoreFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.getName().matches("cpu[0-9]+");
    }
}
