package app.holder;

import android.view.View;

import com.kongzue.dialogx.dialogs.FullScreenDialog;

/** Stand-in for FullScreenDialog's dialog implementation; rootLayout is its root box. */
public final class FullScreenHolder {
    public final FullScreenDialog dialog;
    public View rootLayout;

    public FullScreenHolder(FullScreenDialog dialog) {
        this.dialog = dialog;
    }
}
