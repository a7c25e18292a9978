package com.kongzue.dialogx.interfaces;

import android.view.View;

/** DialogX's button click listener of an input dialog under the shrinker's name: b is onClick with the typed text. */
public interface l_2<D extends BaseDialog> extends OnInputDialogButtonClickListener<D> {
    boolean b(D dialog, View view, String inputStr);

    @Override
    default boolean onClick(D dialog, View view, String inputStr) {
        return b(dialog, view, inputStr);
    }
}
