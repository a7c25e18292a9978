package com.kongzue.dialogx.dialogs;

import android.view.View;
import android.view.ViewTreeObserver;

/** CustomDialog's dialog implementation; dialog is the dialog it shows. */
public final class CustomDialogImpl {
    public final CustomDialog dialog;

    /** The root box and the custom-view box. */
    public View boxRoot;
    public View boxCustom;

    /**
     * The observer and draw listener that follow the base view; the served CustomDialog keeps them
     * private, so they are held here.
     */
    public ViewTreeObserver viewTreeObserver;
    public ViewTreeObserver.OnDrawListener drawListener;

    public CustomDialogImpl(CustomDialog dialog) {
        this.dialog = dialog;
    }
}
