package com.hjq.toast;

/** WaitDialog's close task; dialogImpl is the dialog implementation it closes (a WaitDialogImpl). */
public final class WaitDialogCloseTask {
    public final Object dialogImpl;

    public WaitDialogCloseTask(Object dialogImpl) {
        this.dialogImpl = dialogImpl;
    }
}
