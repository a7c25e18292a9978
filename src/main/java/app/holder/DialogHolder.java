package app.holder;

import com.kongzue.dialogx.dialogs.d;

/** Stand-in for the task CustomDialog's implementation posts to close it; dialogImpl is that implementation. */
public final class DialogHolder {
    public final d dialogImpl;

    public DialogHolder(d dialogImpl) {
        this.dialogImpl = dialogImpl;
    }
}
