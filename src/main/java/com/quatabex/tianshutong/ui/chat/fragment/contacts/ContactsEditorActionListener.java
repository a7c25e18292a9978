/*
 * Editor action listener shared by three fragments: the fragment is stored as a BaseFragment and
 * downcast according to type, 0 to AddFriendsFragment, 1 to MessageFragment and any other value to
 * GroupInviteMembersFragment. Each handler's boolean is returned as is, telling the TextView
 * whether the action was consumed.
 */
package com.quatabex.tianshutong.ui.chat.fragment.contacts;

import android.view.KeyEvent;
import android.widget.TextView;

import com.quatabex.tianshutong.ui.base.BaseFragment;
import com.quatabex.tianshutong.ui.chat.fragment.message.MessageFragment;
import com.quatabex.tianshutong.ui.message.fragment.GroupInviteMembersFragment;

public final class ContactsEditorActionListener implements TextView.OnEditorActionListener {
  public final int type;

  public final BaseFragment fragment;

  public ContactsEditorActionListener(BaseFragment fragment, int type) {
    this.type = type;
    this.fragment = fragment;
  }

  @Override
  public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
    switch (this.type) {
      case 0:
        return AddFriendsFragment.onEditorAction((AddFriendsFragment) this.fragment, textView, actionId, keyEvent);
      case 1:
        return MessageFragment.onSearchEditorAction((MessageFragment) this.fragment, textView, actionId, keyEvent);
      default:
        // A fragment whose class does not match its type throws ClassCastException when the action
        // fires.
        return GroupInviteMembersFragment.onSearchEditorAction((GroupInviteMembersFragment) this.fragment, textView, actionId, keyEvent);
    }
  }
}
