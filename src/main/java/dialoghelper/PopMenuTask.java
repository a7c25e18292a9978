package dialoghelper;

import com.kongzue.dialogx.dialogs.PopMenu;

/** Closes the dialog when run; DialogX runs the close on the main thread. */
public final class PopMenuTask implements Runnable {
    public final PopMenu dialog;
    public final int kind;

    public PopMenuTask(PopMenu dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
