package dialoghelper;

import com.kongzue.dialogx.dialogs.MessageDialog;

/** The back-press target of a message dialog. */
public final class MessageDialogHolder {
    public final MessageDialog dialog;

    public MessageDialogHolder(MessageDialog dialog) {
        this.dialog = dialog;
    }
}
