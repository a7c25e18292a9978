package app.holder;

import android.view.View;
import android.widget.EditText;

import com.kongzue.dialogx.dialogs.MessageDialog;

/**
 * Stand-in for MessageDialog's dialog implementation (also its back-press target); editText is the
 * input, rootLayout the root box.
 */
public final class EditHolder {
    public final MessageDialog dialog;
    public EditText editText;
    public View rootLayout;

    public EditHolder(MessageDialog dialog) {
        this.dialog = dialog;
    }
}
