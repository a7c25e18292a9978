package com.kongzue.dialogx.dialogs;

import android.view.View;

/** WaitDialog's dialog implementation under the shrinker's name; j is the dialog it shows, b its root box. */
public final class h {
    public final WaitDialog j;
    public View b;

    public h(WaitDialog dialog) {
        this.j = dialog;
    }

    /** Closes the dialog. */
    public void a() {
        j.doDismiss();
    }
}
