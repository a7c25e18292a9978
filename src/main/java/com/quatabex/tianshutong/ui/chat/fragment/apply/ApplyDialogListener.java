/*
 * MessageDialog button listener that carries an ApplyFragment and the ApplyOperate it concerns, so
 * the confirm handler knows which operation the dialog was shown for. Type 0 routes to
 * onAgreeConfirm and any other type to onDeleteConfirm; the handler's boolean is returned to the
 * dialog unchanged.
 */
package com.quatabex.tianshutong.ui.chat.fragment.apply;

import android.view.View;

import com.quatabex.tianshutong.ui.chat.model.ApplyOperate;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;

public final class ApplyDialogListener implements OnDialogButtonClickListener<MessageDialog> {
  public final ApplyOperate operate;

  public final ApplyFragment fragment;

  public final int type;

  public ApplyDialogListener(
      ApplyFragment fragment, ApplyOperate operate, int type) {
    this.type = type;
    this.fragment = fragment;
    this.operate = operate;
  }

  @Override
  public final boolean onClick(MessageDialog messageDialog, View view) {
    switch (this.type) {
      case 0:
        return ApplyFragment.onAgreeConfirm(this.fragment, this.operate, messageDialog, view);
      default:
        return ApplyFragment.onDeleteConfirm(this.fragment, this.operate, messageDialog, view);
    }
  }
}
