/*
 * Click listener bound to one ChatTestActivity; the construction type picks one of five static
 * handlers, 0 through 3 explicitly and any other value the end-call handler, each receiving the
 * activity and the clicked view.
 */
package com.quatabex.tianshutong.ui.chat;

import android.view.View;

public final class ChatTestClickListener implements View.OnClickListener {
  public final int type;

  public final ChatTestActivity activity;

  public ChatTestClickListener(ChatTestActivity activity, int type) {
    this.type = type;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    switch (this.type) {
      case 0:
        ChatTestActivity.onStartCallClick(this.activity, view);
        return;
      case 1:
        ChatTestActivity.onCancelCallClick(this.activity, view);
        return;
      case 2:
        ChatTestActivity.onReceiveCallClick(this.activity, view);
        return;
      case 3:
        ChatTestActivity.onRefuseCallClick(this.activity, view);
        return;
      default:
        // As the default branch, any out-of-range type also ends up here.
        ChatTestActivity.onEndCallClick(this.activity, view);
        return;
    }
  }
}
