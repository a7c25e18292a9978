package dialoghelper;

import com.kongzue.dialogx.dialogs.MessageDialog;

/** Closes the dialog when run; DialogX runs the close on the main thread. */
public final class MessageDialogTask implements Runnable {
    public final MessageDialog dialog;
    public final int kind;

    public MessageDialogTask(MessageDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
