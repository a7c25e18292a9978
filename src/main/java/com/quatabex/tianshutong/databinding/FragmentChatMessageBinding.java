/*
 * Binds the chat message screen's layout to typed references for its header, message list, input
 * box and call menu. Callers get an instance from an inflate overload, which inflates the layout
 * and passes the root to bind, or they call bind on a view that is already inflated. bind looks up
 * each required child by id in a fixed order and stops at the first one missing, so a returned
 * instance never holds an empty field. The root itself is cast to ConstraintLayout and held twice,
 * as the private root and as chatMessage.
 */
package com.quatabex.tianshutong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatabex.tianshutong.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Instances cannot change once built, and the private constructor makes bind the only way to
 * create one, which is what the non-null fields rest on.
 */
public final class FragmentChatMessageBinding implements ViewBinding {
  /**
   * The top-level view of the inflated layout, returned by getRoot; it is the same object as
   * chatMessage.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView back;

  /**
   * Not found by id: bind casts the root view into this field, so it always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout chatMessage;

  @NonNull
  public final ShapeableImageView expression;

  @NonNull
  public final ShapeableImageView info;

  @NonNull
  public final ConstraintLayout inoutBoxLayout;

  @NonNull
  public final ConstraintLayout inputLayout;

  @NonNull
  public final EditText inputMessage;

  @NonNull
  public final LinearLayout llChatMenu;

  @NonNull
  public final LinearLayout llRtcCallVideo;

  @NonNull
  public final LinearLayout llRtcCallVoice;

  @NonNull
  public final RecyclerView messageContentList;

  @NonNull
  public final ConstraintLayout messageLayout;

  @NonNull
  public final ShapeableImageView more;

  @NonNull
  public final TextView name;

  @NonNull
  public final ConstraintLayout sendAndAddLayout;

  @NonNull
  public final MaterialButton sendBtn;

  @NonNull
  public final ConstraintLayout title;

  @NonNull
  public final ShapeableImageView voice;

  /**
   * Called only from bind after every lookup has succeeded; it stores the references without
   * checking them.
   */
  private FragmentChatMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView back, @NonNull ConstraintLayout chatMessage,
      @NonNull ShapeableImageView expression, @NonNull ShapeableImageView info,
      @NonNull ConstraintLayout inoutBoxLayout, @NonNull ConstraintLayout inputLayout,
      @NonNull EditText inputMessage, @NonNull LinearLayout llChatMenu,
      @NonNull LinearLayout llRtcCallVideo, @NonNull LinearLayout llRtcCallVoice,
      @NonNull RecyclerView messageContentList, @NonNull ConstraintLayout messageLayout,
      @NonNull ShapeableImageView more, @NonNull TextView name,
      @NonNull ConstraintLayout sendAndAddLayout, @NonNull MaterialButton sendBtn,
      @NonNull ConstraintLayout title, @NonNull ShapeableImageView voice) {
    this.rootView = rootView;
    this.back = back;
    this.chatMessage = chatMessage;
    this.expression = expression;
    this.info = info;
    this.inoutBoxLayout = inoutBoxLayout;
    this.inputLayout = inputLayout;
    this.inputMessage = inputMessage;
    this.llChatMenu = llChatMenu;
    this.llRtcCallVideo = llRtcCallVideo;
    this.llRtcCallVoice = llRtcCallVoice;
    this.messageContentList = messageContentList;
    this.messageLayout = messageLayout;
    this.more = more;
    this.name = name;
    this.sendAndAddLayout = sendAndAddLayout;
    this.sendBtn = sendBtn;
    this.title = title;
    this.voice = voice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so LayoutInflater can build the root's layout params for that parent
    // type, while attach is false so attaching happens explicitly below.
    View root = inflater.inflate(R.layout.fragment_chat_message, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup breaks out of this labelled block on its first failure, so getting past the
    // block means some view was missing; the label may share its name with the string below
    // because labels have their own namespace in Java.
    missingId: {
      // id is set before each lookup so that after a break it still holds the id that failed, for
      // the error message.
      id = R.id.back;
      // findChildViewById searches below the root, not the root itself, and its result type comes
      // from the assignment, so a view with this id but another class fails with a
      // ClassCastException, not null.
      ShapeableImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, not the missing-view
      // error.
      ConstraintLayout chatMessage = (ConstraintLayout) rootView;

      id = R.id.expression;
      ShapeableImageView expression = ViewBindings.findChildViewById(rootView, id);
      if (expression == null) {
        break missingId;
      }

      id = R.id.info;
      ShapeableImageView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.inout_box_layout;
      ConstraintLayout inoutBoxLayout = ViewBindings.findChildViewById(rootView, id);
      if (inoutBoxLayout == null) {
        break missingId;
      }

      id = R.id.input_layout;
      ConstraintLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.input_message;
      EditText inputMessage = ViewBindings.findChildViewById(rootView, id);
      if (inputMessage == null) {
        break missingId;
      }

      id = R.id.ll_chat_menu;
      LinearLayout llChatMenu = ViewBindings.findChildViewById(rootView, id);
      if (llChatMenu == null) {
        break missingId;
      }

      id = R.id.ll_rtc_call_video;
      LinearLayout llRtcCallVideo = ViewBindings.findChildViewById(rootView, id);
      if (llRtcCallVideo == null) {
        break missingId;
      }

      id = R.id.ll_rtc_call_voice;
      LinearLayout llRtcCallVoice = ViewBindings.findChildViewById(rootView, id);
      if (llRtcCallVoice == null) {
        break missingId;
      }

      id = R.id.message_content_list;
      RecyclerView messageContentList = ViewBindings.findChildViewById(rootView, id);
      if (messageContentList == null) {
        break missingId;
      }

      id = R.id.message_layout;
      ConstraintLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.more;
      ShapeableImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.send_and_add_layout;
      ConstraintLayout sendAndAddLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendAndAddLayout == null) {
        break missingId;
      }

      id = R.id.send_btn;
      MaterialButton sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.title;
      ConstraintLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.voice;
      ShapeableImageView voice = ViewBindings.findChildViewById(rootView, id);
      if (voice == null) {
        break missingId;
      }

      // Reached only when all 17 lookups returned views.
      return new FragmentChatMessageBinding((ConstraintLayout) rootView, back, chatMessage,
          expression, info, inoutBoxLayout, inputLayout, inputMessage, llChatMenu, llRtcCallVideo,
          llRtcCallVoice, messageContentList, messageLayout, more, name, sendAndAddLayout, sendBtn,
          title, voice);
    }
    // Example: if back and expression exist but info does not, the break leaves id equal to
    // R.id.info and getResourceName gives a name of the form package:id/info.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws here rather than returning null, keeping its @NonNull result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
