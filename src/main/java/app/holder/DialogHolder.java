package app.holder;

import com.kongzue.dialogx.dialogs.CustomDialogImpl;

/** Stand-in for the task CustomDialog's implementation posts to close it; dialogImpl is that implementation. */
public final class DialogHolder {
    public final CustomDialogImpl dialogImpl;

    public DialogHolder(CustomDialogImpl dialogImpl) {
        this.dialogImpl = dialogImpl;
    }
}
