package com.kongzue.dialogx.dialogs;

import android.view.View;
import android.view.ViewTreeObserver;

/** CustomDialog's dialog implementation under the shrinker's name; d is the dialog it shows. */
public final class d {
    public final CustomDialog d;

    /** The root box and the custom-view box. */
    public View a;
    public View b;

    /**
     * The observer and draw listener that follow the base view; the served CustomDialog keeps them
     * private, so they are held here.
     */
    public ViewTreeObserver K;
    public ViewTreeObserver.OnDrawListener L;

    public d(CustomDialog dialog) {
        this.d = dialog;
    }
}
