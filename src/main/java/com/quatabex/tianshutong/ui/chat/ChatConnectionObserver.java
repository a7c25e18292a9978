/*
 * Observer with no captured state that forwards values to static ChatActivity handlers: type 0
 * passes a String to ignoreMessage, and any other type passes a ConnectionClose to
 * showNetworkUnavailableToast.
 */
package com.quatabex.tianshutong.ui.chat;

import androidx.lifecycle.Observer;

import com.quatabex.tianshutong.service.websocket.model.ConnectionClose;

public final class ChatConnectionObserver implements Observer {
  public final int type;

  public ChatConnectionObserver(int type) {
    this.type = type;
  }

  @Override
  public final void onChanged(Object value) {
    switch (this.type) {
      case 0:
        ChatActivity.ignoreMessage((String) value);
        return;
      default:
        ChatActivity.showNetworkUnavailableToast((ConnectionClose) value);
        return;
    }
  }
}
