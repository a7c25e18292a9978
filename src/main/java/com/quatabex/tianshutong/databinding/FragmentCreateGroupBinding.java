/*
 * Binds the create-group screen's layout to typed references for its title bar, scan-code icon,
 * two labelled text inputs (group chat notes and own group nickname) and a save button. The
 * inflate overloads inflate the layout and hand the root to bind. bind looks up all eight children
 * by id in a fixed order, throws on the first missing one, and casts the root to ConstraintLayout,
 * which getRoot returns.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatabex.tianshutong.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * The private constructor makes bind the only way to create an instance, so every public field is
 * known to be non-null.
 */
public final class FragmentCreateGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found through R.id.create_group_layou; the field and the id must keep this exact spelling for
   * the lookup to match.
   */
  @NonNull
  public final LinearLayout createGroupLayou;

  @NonNull
  public final TextView groupChatNotesTitle;

  @NonNull
  public final EditText inputGroupChatNotes;

  @NonNull
  public final EditText inputMineGroupNickname;

  @NonNull
  public final TextView mineGroupNicknameTitle;

  @NonNull
  public final MaterialButton saveBtn;

  @NonNull
  public final ShapeableImageView scanCode;

  @NonNull
  public final ConstraintLayout title;

  private FragmentCreateGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout createGroupLayou, @NonNull TextView groupChatNotesTitle,
      @NonNull EditText inputGroupChatNotes, @NonNull EditText inputMineGroupNickname,
      @NonNull TextView mineGroupNicknameTitle, @NonNull MaterialButton saveBtn,
      @NonNull ShapeableImageView scanCode, @NonNull ConstraintLayout title) {
    this.rootView = rootView;
    this.createGroupLayou = createGroupLayou;
    this.groupChatNotesTitle = groupChatNotesTitle;
    this.inputGroupChatNotes = inputGroupChatNotes;
    this.inputMineGroupNickname = inputMineGroupNickname;
    this.mineGroupNicknameTitle = mineGroupNicknameTitle;
    this.saveBtn = saveBtn;
    this.scanCode = scanCode;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's layout params are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params; attach is false so the addView below does the
    // attaching.
    View root = inflater.inflate(R.layout.fragment_create_group, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateGroupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup breaks out on failure, leaving id set to the view that failed for the message
    // below.
    missingId: {
      id = R.id.create_group_layou;
      LinearLayout createGroupLayou = ViewBindings.findChildViewById(rootView, id);
      if (createGroupLayou == null) {
        break missingId;
      }

      id = R.id.group_chat_notes_title;
      TextView groupChatNotesTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupChatNotesTitle == null) {
        break missingId;
      }

      id = R.id.input_group_chat_notes;
      EditText inputGroupChatNotes = ViewBindings.findChildViewById(rootView, id);
      if (inputGroupChatNotes == null) {
        break missingId;
      }

      id = R.id.input_mine_group_nickname;
      EditText inputMineGroupNickname = ViewBindings.findChildViewById(rootView, id);
      if (inputMineGroupNickname == null) {
        break missingId;
      }

      id = R.id.mine_group_nickname_title;
      TextView mineGroupNicknameTitle = ViewBindings.findChildViewById(rootView, id);
      if (mineGroupNicknameTitle == null) {
        break missingId;
      }

      id = R.id.save_btn;
      // A view found under save_btn that is not a MaterialButton throws ClassCastException rather
      // than giving null.
      MaterialButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.scan_code;
      ShapeableImageView scanCode = ViewBindings.findChildViewById(rootView, id);
      if (scanCode == null) {
        break missingId;
      }

      id = R.id.title;
      ConstraintLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException in this cast.
      return new FragmentCreateGroupBinding((ConstraintLayout) rootView, createGroupLayou,
          groupChatNotesTitle, inputGroupChatNotes, inputMineGroupNickname, mineGroupNicknameTitle,
          saveBtn, scanCode, title);
    }
    // Example: if the layout lacks save_btn, the message gives its name in the form
    // package:id/save_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
