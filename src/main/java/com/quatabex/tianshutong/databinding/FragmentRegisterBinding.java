/*
 * Wraps an inflated fragment_register layout and holds a typed, non-null reference to each
 * required view in it, so callers reach every view through a field instead of a lookup and a cast.
 * Both inflate overloads build the view tree with LayoutInflater and pass its root to bind, which
 * is the only caller of the private constructor. bind finds each child by its R.id value, casts
 * the root to ConstraintLayout, and throws an exception naming the first id it cannot find, so an
 * instance exists only when every field is filled. The root is reachable both through getRoot and
 * through the register field.
 */
package com.quatabex.tianshutong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatabex.tianshutong.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Implements ViewBinding so code that only knows the interface can still reach the top view
 * through getRoot; every reference is final and never changes after construction, though the views
 * it points to stay mutable.
 */
public final class FragmentRegisterBinding implements ViewBinding {
  /**
   * Kept private and handed out by getRoot; bind stores the same object in the public register
   * field, so both always point at one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and cannot be null on an instance from bind or inflate, because
   * bind checks every lookup before construction; each field's type must match the widget class in
   * the layout, since the result of findChildViewById is cast to it on assignment and a mismatch
   * throws ClassCastException inside bind.
   */
  @NonNull
  public final ShapeableImageView accountIcon;

  @NonNull
  public final EditText accountInput;

  @NonNull
  public final TextView accountInputErrorHint;

  @NonNull
  public final TextView accountTitle;

  @NonNull
  public final TextView agreement;

  @NonNull
  public final CardView card;

  @NonNull
  public final MaterialCheckBox checkBoxAgreement;

  @NonNull
  public final ShapeableImageView confirmPasswordIcon;

  @NonNull
  public final EditText confirmPasswordInput;

  @NonNull
  public final TextView confirmPasswordInputErrorHint;

  @NonNull
  public final TextView confirmPasswordTitle;

  @NonNull
  public final ShapeableImageView confirmPasswordVisibleIcon;

  @NonNull
  public final ShapeableImageView inputAccountCleanIcon;

  @NonNull
  public final ShapeableImageView inputNickNameCleanIcon;

  @NonNull
  public final ShapeableImageView invitationCodeCleanIcon;

  @NonNull
  public final ShapeableImageView invitationCodeIcon;

  @NonNull
  public final EditText invitationCodeInput;

  @NonNull
  public final TextView invitationCodeInputErrorHint;

  @NonNull
  public final TextView invitationCodeTitle;

  @NonNull
  public final ShapeableImageView logo;

  @NonNull
  public final ShapeableImageView nickNameIcon;

  @NonNull
  public final EditText nickNameInput;

  @NonNull
  public final TextView nickNameInputErrorHint;

  @NonNull
  public final TextView nickNameTitle;

  @NonNull
  public final ShapeableImageView passwordIcon;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final TextView passwordInputErrorHint;

  @NonNull
  public final TextView passwordTitle;

  @NonNull
  public final ShapeableImageView passwordVisibleIcon;

  /**
   * Same object as rootView: bind casts the root itself into this field instead of searching the
   * children, so no id lookup backs it.
   */
  @NonNull
  public final ConstraintLayout register;

  @NonNull
  public final MaterialButton registerBtn;

  @NonNull
  public final TextView registerTitle;

  @NonNull
  public final TextView toLogin;

  @NonNull
  public final ShapeableImageView verificationCodeCaptchaCanvas;

  @NonNull
  public final ShapeableImageView verificationCodeCleanIcon;

  @NonNull
  public final ShapeableImageView verificationCodeIcon;

  @NonNull
  public final EditText verificationCodeInput;

  @NonNull
  public final TextView verificationCodeInputErrorHint;

  @NonNull
  public final TextView verificationCodeTitle;

  /**
   * Private and called only from bind once every lookup has succeeded, so it stores references
   * without checks; the parameter order must match the argument list in bind, and because many
   * neighbouring parameters share a type (runs of TextView and EditText), swapping two would still
   * compile but bind the wrong view to a field.
   */
  private FragmentRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView accountIcon, @NonNull EditText accountInput,
      @NonNull TextView accountInputErrorHint, @NonNull TextView accountTitle,
      @NonNull TextView agreement, @NonNull CardView card,
      @NonNull MaterialCheckBox checkBoxAgreement, @NonNull ShapeableImageView confirmPasswordIcon,
      @NonNull EditText confirmPasswordInput, @NonNull TextView confirmPasswordInputErrorHint,
      @NonNull TextView confirmPasswordTitle,
      @NonNull ShapeableImageView confirmPasswordVisibleIcon,
      @NonNull ShapeableImageView inputAccountCleanIcon,
      @NonNull ShapeableImageView inputNickNameCleanIcon,
      @NonNull ShapeableImageView invitationCodeCleanIcon,
      @NonNull ShapeableImageView invitationCodeIcon, @NonNull EditText invitationCodeInput,
      @NonNull TextView invitationCodeInputErrorHint, @NonNull TextView invitationCodeTitle,
      @NonNull ShapeableImageView logo, @NonNull ShapeableImageView nickNameIcon,
      @NonNull EditText nickNameInput, @NonNull TextView nickNameInputErrorHint,
      @NonNull TextView nickNameTitle, @NonNull ShapeableImageView passwordIcon,
      @NonNull EditText passwordInput, @NonNull TextView passwordInputErrorHint,
      @NonNull TextView passwordTitle, @NonNull ShapeableImageView passwordVisibleIcon,
      @NonNull ConstraintLayout register, @NonNull MaterialButton registerBtn,
      @NonNull TextView registerTitle, @NonNull TextView toLogin,
      @NonNull ShapeableImageView verificationCodeCaptchaCanvas,
      @NonNull ShapeableImageView verificationCodeCleanIcon,
      @NonNull ShapeableImageView verificationCodeIcon, @NonNull EditText verificationCodeInput,
      @NonNull TextView verificationCodeInputErrorHint, @NonNull TextView verificationCodeTitle) {
    this.rootView = rootView;
    this.accountIcon = accountIcon;
    this.accountInput = accountInput;
    this.accountInputErrorHint = accountInputErrorHint;
    this.accountTitle = accountTitle;
    this.agreement = agreement;
    this.card = card;
    this.checkBoxAgreement = checkBoxAgreement;
    this.confirmPasswordIcon = confirmPasswordIcon;
    this.confirmPasswordInput = confirmPasswordInput;
    this.confirmPasswordInputErrorHint = confirmPasswordInputErrorHint;
    this.confirmPasswordTitle = confirmPasswordTitle;
    this.confirmPasswordVisibleIcon = confirmPasswordVisibleIcon;
    this.inputAccountCleanIcon = inputAccountCleanIcon;
    this.inputNickNameCleanIcon = inputNickNameCleanIcon;
    this.invitationCodeCleanIcon = invitationCodeCleanIcon;
    this.invitationCodeIcon = invitationCodeIcon;
    this.invitationCodeInput = invitationCodeInput;
    this.invitationCodeInputErrorHint = invitationCodeInputErrorHint;
    this.invitationCodeTitle = invitationCodeTitle;
    this.logo = logo;
    this.nickNameIcon = nickNameIcon;
    this.nickNameInput = nickNameInput;
    this.nickNameInputErrorHint = nickNameInputErrorHint;
    this.nickNameTitle = nickNameTitle;
    this.passwordIcon = passwordIcon;
    this.passwordInput = passwordInput;
    this.passwordInputErrorHint = passwordInputErrorHint;
    this.passwordTitle = passwordTitle;
    this.passwordVisibleIcon = passwordVisibleIcon;
    this.register = register;
    this.registerBtn = registerBtn;
    this.registerTitle = registerTitle;
    this.toLogin = toLogin;
    this.verificationCodeCaptchaCanvas = verificationCodeCaptchaCanvas;
    this.verificationCodeCleanIcon = verificationCodeCleanIcon;
    this.verificationCodeIcon = verificationCodeIcon;
    this.verificationCodeInput = verificationCodeInput;
    this.verificationCodeInputErrorHint = verificationCodeInputErrorHint;
    this.verificationCodeTitle = verificationCodeTitle;
  }

  /**
   * Narrows the interface's View return type to ConstraintLayout so callers get the layout type
   * without a cast; returns the root that inflate built or that bind received.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the layout_ attributes on the XML root are not turned into LayoutParams
   * and the returned root is attached to nothing until the caller places it.
   */
  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets the inflater build LayoutParams for the root from its layout_
   * attributes; attachToParent set to true requires a non-null parent, because addView is called
   * on it directly.
   */
  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout's own root rather than
    // the parent, which bind needs as its starting point; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    // The root is added to the parent before bind runs; bind searches only inside root, so it
    // finds the same views whether or not the root is attached.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing view surfaces from this call as the exception thrown at the end of bind, after
    // the root may already have been added to the parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree carries the fragment_register ids, not only one made by
   * inflate; the root must be a ConstraintLayout, or the cast for register throws
   * ClassCastException partway through the lookups.
   */
  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // id is declared outside this labeled block so it still holds the failing value after a break;
    // the block ends normally only through the return at its end, so the code after it runs only
    // when a view is missing.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first one is
      // reported; for example, if both account_input and logo are absent, the message names
      // account_input and logo is never searched.
      id = R.id.account_icon;
      // findChildViewById searches the root's children and their descendants but not the root
      // itself, and returns null when none carries the id.
      ShapeableImageView accountIcon = ViewBindings.findChildViewById(rootView, id);
      if (accountIcon == null) {
        break missingId;
      }

      id = R.id.account_input;
      EditText accountInput = ViewBindings.findChildViewById(rootView, id);
      if (accountInput == null) {
        break missingId;
      }

      id = R.id.account_input_error_hint;
      TextView accountInputErrorHint = ViewBindings.findChildViewById(rootView, id);
      if (accountInputErrorHint == null) {
        break missingId;
      }

      id = R.id.account_title;
      TextView accountTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountTitle == null) {
        break missingId;
      }

      id = R.id.agreement;
      TextView agreement = ViewBindings.findChildViewById(rootView, id);
      if (agreement == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.check_box_agreement;
      MaterialCheckBox checkBoxAgreement = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxAgreement == null) {
        break missingId;
      }

      id = R.id.confirm_password_icon;
      ShapeableImageView confirmPasswordIcon = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordIcon == null) {
        break missingId;
      }

      id = R.id.confirm_password_input;
      EditText confirmPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordInput == null) {
        break missingId;
      }

      id = R.id.confirm_password_input_error_hint;
      TextView confirmPasswordInputErrorHint = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordInputErrorHint == null) {
        break missingId;
      }

      id = R.id.confirm_password_title;
      TextView confirmPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordTitle == null) {
        break missingId;
      }

      id = R.id.confirm_password_visible_icon;
      ShapeableImageView confirmPasswordVisibleIcon = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordVisibleIcon == null) {
        break missingId;
      }

      id = R.id.input_account_clean_icon;
      ShapeableImageView inputAccountCleanIcon = ViewBindings.findChildViewById(rootView, id);
      if (inputAccountCleanIcon == null) {
        break missingId;
      }

      id = R.id.input_nick_name_clean_icon;
      ShapeableImageView inputNickNameCleanIcon = ViewBindings.findChildViewById(rootView, id);
      if (inputNickNameCleanIcon == null) {
        break missingId;
      }

      id = R.id.invitation_code_clean_icon;
      ShapeableImageView invitationCodeCleanIcon = ViewBindings.findChildViewById(rootView, id);
      if (invitationCodeCleanIcon == null) {
        break missingId;
      }

      id = R.id.invitation_code_icon;
      ShapeableImageView invitationCodeIcon = ViewBindings.findChildViewById(rootView, id);
      if (invitationCodeIcon == null) {
        break missingId;
      }

      id = R.id.invitation_code_input;
      EditText invitationCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (invitationCodeInput == null) {
        break missingId;
      }

      id = R.id.invitation_code_input_error_hint;
      TextView invitationCodeInputErrorHint = ViewBindings.findChildViewById(rootView, id);
      if (invitationCodeInputErrorHint == null) {
        break missingId;
      }

      id = R.id.invitation_code_title;
      TextView invitationCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (invitationCodeTitle == null) {
        break missingId;
      }

      id = R.id.logo;
      ShapeableImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.nick_name_icon;
      ShapeableImageView nickNameIcon = ViewBindings.findChildViewById(rootView, id);
      if (nickNameIcon == null) {
        break missingId;
      }

      id = R.id.nick_name_input;
      EditText nickNameInput = ViewBindings.findChildViewById(rootView, id);
      if (nickNameInput == null) {
        break missingId;
      }

      id = R.id.nick_name_input_error_hint;
      TextView nickNameInputErrorHint = ViewBindings.findChildViewById(rootView, id);
      if (nickNameInputErrorHint == null) {
        break missingId;
      }

      id = R.id.nick_name_title;
      TextView nickNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (nickNameTitle == null) {
        break missingId;
      }

      id = R.id.password_icon;
      ShapeableImageView passwordIcon = ViewBindings.findChildViewById(rootView, id);
      if (passwordIcon == null) {
        break missingId;
      }

      id = R.id.password_input;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.password_input_error_hint;
      TextView passwordInputErrorHint = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputErrorHint == null) {
        break missingId;
      }

      id = R.id.password_title;
      TextView passwordTitle = ViewBindings.findChildViewById(rootView, id);
      if (passwordTitle == null) {
        break missingId;
      }

      id = R.id.password_visible_icon;
      ShapeableImageView passwordVisibleIcon = ViewBindings.findChildViewById(rootView, id);
      if (passwordVisibleIcon == null) {
        break missingId;
      }

      // The root itself is the register view, so no search is done here and id is left unchanged;
      // a root of another class throws ClassCastException at this point, before any of the lookups
      // below run.
      ConstraintLayout register = (ConstraintLayout) rootView;

      id = R.id.register_btn;
      MaterialButton registerBtn = ViewBindings.findChildViewById(rootView, id);
      if (registerBtn == null) {
        break missingId;
      }

      // The id is named registerTitle exactly as written here, unlike the underscore style of the
      // other lookups, so a rename in the layout has to be matched on this line.
      id = R.id.registerTitle;
      TextView registerTitle = ViewBindings.findChildViewById(rootView, id);
      if (registerTitle == null) {
        break missingId;
      }

      id = R.id.to_login;
      TextView toLogin = ViewBindings.findChildViewById(rootView, id);
      if (toLogin == null) {
        break missingId;
      }

      id = R.id.verification_code_captcha_canvas;
      ShapeableImageView verificationCodeCaptchaCanvas = ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeCaptchaCanvas == null) {
        break missingId;
      }

      id = R.id.verification_code_clean_icon;
      ShapeableImageView verificationCodeCleanIcon = ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeCleanIcon == null) {
        break missingId;
      }

      id = R.id.verification_code_icon;
      ShapeableImageView verificationCodeIcon = ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeIcon == null) {
        break missingId;
      }

      id = R.id.verification_code_input;
      EditText verificationCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeInput == null) {
        break missingId;
      }

      id = R.id.verification_code_input_error_hint;
      TextView verificationCodeInputErrorHint = ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeInputErrorHint == null) {
        break missingId;
      }

      id = R.id.verification_code_title;
      TextView verificationCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeTitle == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view; the cast of rootView cannot fail
      // here because the same cast already succeeded for register.
      return new FragmentRegisterBinding((ConstraintLayout) rootView, accountIcon, accountInput,
          accountInputErrorHint, accountTitle, agreement, card, checkBoxAgreement,
          confirmPasswordIcon, confirmPasswordInput, confirmPasswordInputErrorHint,
          confirmPasswordTitle, confirmPasswordVisibleIcon, inputAccountCleanIcon,
          inputNickNameCleanIcon, invitationCodeCleanIcon, invitationCodeIcon, invitationCodeInput,
          invitationCodeInputErrorHint, invitationCodeTitle, logo, nickNameIcon, nickNameInput,
          nickNameInputErrorHint, nickNameTitle, passwordIcon, passwordInput,
          passwordInputErrorHint, passwordTitle, passwordVisibleIcon, register, registerBtn,
          registerTitle, toLogin, verificationCodeCaptchaCanvas, verificationCodeCleanIcon,
          verificationCodeIcon, verificationCodeInput, verificationCodeInputErrorHint,
          verificationCodeTitle);
    }
    // Reached only through a break, with id holding the missing view's id; getResourceName turns
    // it into a package:type/entry name, for example one ending in id/account_input, and would
    // instead throw Resources.NotFoundException if the id had no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a missing required view fail at binding time rather than later, when a
    // null field would first be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
