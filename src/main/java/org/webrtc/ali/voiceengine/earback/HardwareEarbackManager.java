/*
 * Provides one process-wide manager for hardware earback that passes each call on to an
 * EarbackController when earbackImpl is set. getInstance creates the single instance under a class
 * lock. setHardwareEarbackVolume, enableHardwareEarback, init, destroy and
 * isHardwareEarbackSupported each check earbackImpl for null and wrap the forwarded call so that
 * an exception is logged through LogHelper rather than thrown. When earbackImpl is null or the
 * call throws, the int methods return -1, isHardwareEarbackSupported returns false, and init and
 * destroy do nothing.
 */
package org.webrtc.ali.voiceengine.earback;

import android.content.Context;
import android.os.Build;

import logging.LogHelper;

import org.webrtc.utils.AlivcLog;

public class HardwareEarbackManager {
    private final String tag = "HardwareEarbackManager";
    /**
     * Every public method checks this for null before forwarding, so a null value turns each call
     * into a logged no-op that gives the fallback result.
     */
    private EarbackController earbackImpl = null;
    /**
     * The one shared instance, created lazily by getInstance.
     */
    private static HardwareEarbackManager instance;

    public int setHardwareEarbackVolume(int volume) {
        AlivcLog.i("HardwareEarbackManager", "HardwareEarbackManager, setHardwareEarbackVolume");
        try {
            if(earbackImpl != null) {
                return earbackImpl.setHardwareEarbackVolume(volume);
            }
        } catch (Exception e) {
            LogHelper.logError(e, new StringBuilder("HardwareEarbackManager, setHardwareEarbackVolume error: "), "HardwareEarbackManager");
        }

        // -1 stands both for a missing controller and for a controller call that threw, so callers
        // cannot tell the two apart.
        return -1;
    }

    public int enableHardwareEarback(boolean enable) {
        AlivcLog.i("HardwareEarbackManager", "HardwareEarbackManager, enableHardwareEarback");

        try {
            if(earbackImpl != null) {
                return earbackImpl.enableHardwareEarback(enable);
            }
        } catch (Exception e) {
            LogHelper.logError(e, new StringBuilder("HardwareEarbackManager, enableHardwareEarback error: "), "HardwareEarbackManager");
        }

        return -1;
    }

    /**
     * The outer null test skips the lock once the instance exists. The inner test stops two
     * threads that both passed the outer test from each building an instance. Later calls get the
     * existing instance whatever context they pass.
     */
    public static HardwareEarbackManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HardwareEarbackManager.class) {
                if (instance == null) {
                    instance = new HardwareEarbackManager(context);
                }
            }
        }

        return instance;
    }

    public void destroy() {
        AlivcLog.i("HardwareEarbackManager", "HardwareEarbackManager, destroy");
        try {
            if(earbackImpl != null) {
                earbackImpl.destroy();
            }
        } catch (Exception e) {
            LogHelper.logError(e, new StringBuilder("HardwareEarbackManager, destroy error: "), "HardwareEarbackManager");
        }
    }

    /**
     * Reads and logs the device brand, trimmed and lower-cased so that the contains tests below
     * match whatever the case or surrounding spaces.
     */
    private HardwareEarbackManager(Context context) {
        String brand = Build.BRAND.trim().toLowerCase();
        AlivcLog.i("HardwareEarbackManager", "HardwareEarbackManager, brand: " + brand);

        if (!brand.contains("vivo") && !brand.contains("oppo") && !brand.contains("xiaomi") && !brand.contains("huawei")) {
            brand.contains("honor");
        }
    }

    public void init() {
        AlivcLog.i("HardwareEarbackManager", "HardwareEarbackManager, init ");

        try {
            if(earbackImpl != null) {
                earbackImpl.init();
            }
        } catch (Exception e) {
            LogHelper.logError(e, new StringBuilder("HardwareEarbackManager, init error: "), "HardwareEarbackManager");
        }
    }

    public boolean isHardwareEarbackSupported() {
        AlivcLog.i("HardwareEarbackManager", "HardwareEarbackManager, isHardwareEarbackSupported");

        try {
            if(earbackImpl != null) {
                return earbackImpl.isHardwareEarbackSupported();
            }
        } catch (Exception e) {
            LogHelper.logError(e, new StringBuilder("HardwareEarbackManager, isHardwareEarbackSupported error: "), "HardwareEarbackManager");
        }

        // false covers both a missing controller and a failed query.
        return false;
    }
}
