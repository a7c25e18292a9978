/*
 * Stateless MessageDialog button listener that delegates the click to ChatActivity.onCancelClick
 * and returns its boolean unchanged to the dialog.
 */
package com.quatabex.tianshutong.ui.chat;

import android.view.View;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;

public final class ChatDialogListener implements OnDialogButtonClickListener<MessageDialog> {
  @Override
  public final boolean onClick(MessageDialog messageDialog, View view) {
    return ChatActivity.onCancelClick(messageDialog, view);
  }
}
