package dialoghelper;

import com.kongzue.dialogx.dialogs.BottomDialog;

/** The back-press target of a dialog that closes when cancelable. */
public final class DialogHolder {
    public final BottomDialog dialog;

    public DialogHolder(BottomDialog dialog) {
        this.dialog = dialog;
    }
}
