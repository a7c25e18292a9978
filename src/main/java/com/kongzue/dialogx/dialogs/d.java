package com.kongzue.dialogx.dialogs;

/** CustomDialog's dialog implementation under the shrinker's name; d is the dialog it shows. */
public final class d {
    public final CustomDialog d;

    public d(CustomDialog dialog) {
        this.d = dialog;
    }
}
