/*
 * LiveData observer bound to one ChatActivity that forwards each String value to one of six static
 * handlers chosen by the construction type. Types 0 to 2 go to the startRtcCall handlers, and 3, 4
 * and any other type go to the separate dismissFloatWindow handlers.
 */
package com.quatabex.tianshutong.ui.chat;

import androidx.lifecycle.Observer;

public final class ChatObserver implements Observer {
  public final int type;

  public final ChatActivity activity;

  public ChatObserver(ChatActivity activity, int type) {
    this.type = type;
    this.activity = activity;
  }

  @Override
  public final void onChanged(Object value) {
    switch (this.type) {
      case 0:
        ChatActivity.startRtcCallWithTypeZero(this.activity, (String) value);
        return;
      case 1:
        ChatActivity.startRtcCallWithTypeOne(this.activity, (String) value);
        return;
      case 2:
        ChatActivity.startRtcCallPrimary(this.activity, (String) value);
        return;
      case 3:
        ChatActivity.dismissFloatWindowFirst(this.activity, (String) value);
        return;
      case 4:
        ChatActivity.dismissFloatWindowSecond(this.activity, (String) value);
        return;
      default:
        // Every type above 4, and any negative type, lands here.
        ChatActivity.dismissFloatWindowThird(this.activity, (String) value);
        return;
    }
  }
}
