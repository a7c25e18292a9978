/*
 * Holds typed references to the twelve child views of the login form and its ConstraintLayout
 * root. These cover account entry, password entry, the agreement checkbox and the switch to
 * registration. Callers either inflate the layout or pass an existing root to bind. bind resolves
 * the children one by one in alphabetical order of their id names, then either constructs the
 * binding or throws on the first absent id. Construction happens only after every lookup succeeds,
 * so no field of a returned binding is null, and getRoot returns the view the lookups ran under.
 */
package com.quatabex.tianshutong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatabex.tianshutong.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * View binding for fragment_login, the login twin of FragmentRegisterBinding (password field:
 * inputPassword here).
 */
public final class FragmentLoginBinding implements ViewBinding {
  /**
   * The root is a ConstraintLayout, unlike the LinearLayout roots of the other fragment bindings,
   * so getRoot returns that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView accountIcon;

  @NonNull
  public final EditText accountInput;

  @NonNull
  public final TextView accountInputErrorHint;

  @NonNull
  public final TextView agreement;

  @NonNull
  public final MaterialCheckBox checkBoxAgreement;

  @NonNull
  public final ShapeableImageView inputAccountCleanIcon;

  @NonNull
  public final EditText inputPassword;

  @NonNull
  public final ShapeableImageView inputPasswordVisibleIcon;

  @NonNull
  public final MaterialButton loginBtn;

  @NonNull
  public final ShapeableImageView passwordIcon;

  @NonNull
  public final TextView passwordInputErrorHint;

  @NonNull
  public final TextView toRegister;

  /**
   * Assigns the fields in parameter order. Only bind calls it, and only after every view has been
   * checked.
   */
  private FragmentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView accountIcon, @NonNull EditText accountInput,
      @NonNull TextView accountInputErrorHint, @NonNull TextView agreement,
      @NonNull MaterialCheckBox checkBoxAgreement,
      @NonNull ShapeableImageView inputAccountCleanIcon, @NonNull EditText inputPassword,
      @NonNull ShapeableImageView inputPasswordVisibleIcon, @NonNull MaterialButton loginBtn,
      @NonNull ShapeableImageView passwordIcon, @NonNull TextView passwordInputErrorHint,
      @NonNull TextView toRegister) {
    this.rootView = rootView;
    this.accountIcon = accountIcon;
    this.accountInput = accountInput;
    this.accountInputErrorHint = accountInputErrorHint;
    this.agreement = agreement;
    this.checkBoxAgreement = checkBoxAgreement;
    this.inputAccountCleanIcon = inputAccountCleanIcon;
    this.inputPassword = inputPassword;
    this.inputPasswordVisibleIcon = inputPasswordVisibleIcon;
    this.loginBtn = loginBtn;
    this.passwordIcon = passwordIcon;
    this.passwordInputErrorHint = passwordInputErrorHint;
    this.toRegister = toRegister;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the root gets no layout params from a container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so inflation never attaches by itself. Attaching happens
    // only in the branch below, which dereferences parent, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // id is declared outside the block so the error path after it can still read the last id
    // tried.
    int id;
    // Each lookup below follows the same pattern: store the id, search below the root, and break
    // out on null. Because of this order, a layout lacking both the password field and the login
    // button reports input_password, the earlier of the two.
    missingId: {
      id = R.id.account_icon;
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

      id = R.id.agreement;
      TextView agreement = ViewBindings.findChildViewById(rootView, id);
      if (agreement == null) {
        break missingId;
      }

      id = R.id.check_box_agreement;
      MaterialCheckBox checkBoxAgreement = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxAgreement == null) {
        break missingId;
      }

      id = R.id.input_account_clean_icon;
      ShapeableImageView inputAccountCleanIcon = ViewBindings.findChildViewById(rootView, id);
      if (inputAccountCleanIcon == null) {
        break missingId;
      }

      id = R.id.input_password;
      EditText inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.input_password_visible_icon;
      ShapeableImageView inputPasswordVisibleIcon = ViewBindings.findChildViewById(rootView, id);
      if (inputPasswordVisibleIcon == null) {
        break missingId;
      }

      id = R.id.login_btn;
      MaterialButton loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.password_icon;
      ShapeableImageView passwordIcon = ViewBindings.findChildViewById(rootView, id);
      if (passwordIcon == null) {
        break missingId;
      }

      id = R.id.password_input_error_hint;
      TextView passwordInputErrorHint = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputErrorHint == null) {
        break missingId;
      }

      id = R.id.to_register;
      TextView toRegister = ViewBindings.findChildViewById(rootView, id);
      if (toRegister == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root. Any other root type fails with
      // ClassCastException rather than the missing-view exception.
      return new FragmentLoginBinding((ConstraintLayout) rootView, accountIcon, accountInput,
          accountInputErrorHint, agreement, checkBoxAgreement, inputAccountCleanIcon, inputPassword,
          inputPasswordVisibleIcon, loginBtn, passwordIcon, passwordInputErrorHint, toRegister);
    }
    // getResourceName gives the qualified name of the missing id, such as one ending in
    // id/login_btn, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException reports a mismatch between the layout and this binding as soon as
    // bind runs, rather than when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
