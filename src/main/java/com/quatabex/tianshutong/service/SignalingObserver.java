/*
 * LiveData observer that hands each value to a static SignalingService handler selected by the
 * construction-time type: 0 for LoginInfo, 1 for ConnectionSucceeds, and any other type for a Unit
 * event.
 */
package com.quatabex.tianshutong.service;

import androidx.lifecycle.Observer;

import com.quatabex.tianshutong.service.websocket.action.send.LoginInfo;
import com.quatabex.tianshutong.service.websocket.model.ConnectionSucceeds;

import kotlin.Unit;

public final class SignalingObserver implements Observer {
  public final int type;

  public final SignalingService service;

  public SignalingObserver(SignalingService service, int type) {
    this.type = type;
    this.service = service;
  }

  @Override
  public final void onChanged(Object value) {
    switch (this.type) {
      case 0:
        SignalingService.handleLoginInfo(this.service, (LoginInfo) value);
        return;

      case 1:
        SignalingService.handleConnectionSucceeds(this.service, (ConnectionSucceeds) value);
        return;

      default:
        // Unit carries no data, so this case only signals that the event happened.
        SignalingService.handleEvent(this.service, (Unit) value);
        return;
    }
  }
}
