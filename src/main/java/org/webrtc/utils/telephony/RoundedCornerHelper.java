/*
 * Returns the top-left rounded corner reported by the given WindowInsets, the only corner position
 * queried here.
 */
package org.webrtc.utils.telephony;

import android.view.RoundedCorner;
import android.view.WindowInsets;

public abstract class RoundedCornerHelper {

    public static RoundedCorner getRoundedCorner(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
    }
}
