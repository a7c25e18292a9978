package dialoghelper;

import com.kongzue.dialogx.dialogs.CustomDialog;

/** Closes the dialog when run; DialogX runs the close on the main thread. */
public final class CustomDialogTask implements Runnable {
    public final CustomDialog dialog;
    public final int kind;

    public CustomDialogTask(CustomDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
