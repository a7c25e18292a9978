package com.kongzue.dialogx.interfaces;

import android.view.View;

import com.kongzue.dialogx.dialogs.MessageDialog;

/** DialogX's button click listener of a message dialog under the shrinker's name: b is onClick. */
public interface k_2 extends OnDialogButtonClickListener<MessageDialog> {
    boolean b(MessageDialog dialog, View view);

    @Override
    default boolean onClick(MessageDialog dialog, View view) {
        return b(dialog, view);
    }
}
