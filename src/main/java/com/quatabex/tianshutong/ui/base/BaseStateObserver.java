/*
 * Shared LiveData observer whose type picks the target: 0 is token expiry on a BaseActivity, 1 and
 * 2 are list refreshes on the contacts and group fragments, and any other type is a decoded scan
 * Result for a ScanDecoder. The scan case delivers a result only while the decoder is decoding and
 * has not yet delivered one.
 */
package com.quatabex.tianshutong.ui.base;

import androidx.lifecycle.Observer;

import com.quatabex.tianshutong.ui.chat.fragment.contacts.ContactsFragment;
import com.quatabex.tianshutong.ui.chat.fragment.group.GroupFragment;
import com.google.zxing.Result;

import kotlin.Unit;

import scan.ScanDecoder;
import scan.ScanListener;

import decode.DecodeSession;

public final class BaseStateObserver implements Observer {
  public final int type;

  public final Object target;

  public BaseStateObserver(Object target, int type) {
    this.type = type;
    this.target = target;
  }

  @Override
  public final void onChanged(Object value) {
    switch (this.type) {
      case 0:
        BaseActivity.onTokenExpired((BaseActivity) this.target, (Unit) value);
        return;

      case 1:
        ContactsFragment.refreshFriends((ContactsFragment) this.target, (Unit) value);
        return;

      case 2:
        GroupFragment.refreshGroupList((GroupFragment) this.target, (Unit) value);
        return;

      default:
        ScanDecoder decoder = (ScanDecoder) this.target;
        Result result = (Result) value;
        if (result != null) {
          // Holding the decoder lock makes the check of resultDelivered and decoding plus the flag
          // set one atomic step, so two results arriving together through this path cannot both be
          // delivered.
          synchronized (decoder) {
            if (!decoder.resultDelivered && decoder.decoding) {
              decoder.resultDelivered = true;
              DecodeSession session = decoder.session;
              if (session != null) {
                // Waits for any holder of the session lock to release it
                synchronized (session) {}
              }
              decoder.deliverResult(result);
            }
          }
        } else {
          ScanListener listener = decoder.listener;
        }
        return;
    }
  }
}
