/*
 * LiveData observer that routes each push payload to one of five static SavePushDataService
 * handlers, picked by the type fixed at construction. Types 0 to 2 and the default expect a
 * JSONObject; type 3 expects a String.
 */
package com.quatabex.tianshutong.service;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

public final class PushDataObserver implements Observer {
  public final int type;

  public final SavePushDataService service;

  public PushDataObserver(SavePushDataService service, int type) {
    this.type = type;
    this.service = service;
  }

  @Override
  public final void onChanged(Object value) {
    switch (this.type) {
      case 0:
        SavePushDataService.dispatchGroupMessage(this.service, (JSONObject) value);
        return;
      case 1:
        SavePushDataService.dispatchUserMessage(this.service, (JSONObject) value);
        return;
      case 2:
        SavePushDataService.dispatchFriendRequest(this.service, (JSONObject) value);
        return;
      case 3:
        // Only this case casts to String; a JSONObject arriving here throws ClassCastException.
        SavePushDataService.dispatchAddFriend(this.service, (String) value);
        return;
      default:
        SavePushDataService.dispatchSystemMessage(this.service, (JSONObject) value);
        return;
    }
  }
}
