package com.kongzue.dialogx.dialogs;

import android.view.View;

/** WaitDialog's dialog implementation; dialog is the dialog it shows, boxRoot its root box. */
public final class WaitDialogImpl {
    public final WaitDialog dialog;
    public View boxRoot;

    public WaitDialogImpl(WaitDialog dialog) {
        this.dialog = dialog;
    }

    /** Closes the dialog. */
    public void doDismiss() {
        dialog.doDismiss();
    }
}
