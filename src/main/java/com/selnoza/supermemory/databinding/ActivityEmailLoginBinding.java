/*
 * Holds typed references to the views of the activity_email_login layout and builds them either by
 * inflating that layout or by binding a tree that is already inflated. Both inflate overloads end
 * in bind, which looks up each required view under the root in a fixed order and throws
 * NullPointerException naming the first ID it cannot find. The password area is kept as a nested
 * PasswordEditTextBinding made from its container view, not as a plain view. getRoot hands back
 * the ConstraintLayout root given to the constructor.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.ProgressMask;

/**
 * Implements ViewBinding so code that only knows that interface can still reach the inflated tree
 * through getRoot; every field is final and set once in the constructor.
 */
public final class ActivityEmailLoginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText emailField;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView logoImage;

  /**
   * Found by R.id.password_field on its own lookup, apart from passwordBinding, which is built
   * from the em_login_password_layout container.
   */
  @NonNull
  public final EditText passwordField;

  @NonNull
  public final TextView forgotPasswordText;

  @NonNull
  public final TextView registerText;

  @NonNull
  public final AppCompatButton loginButton;

  @NonNull
  public final AppCompatCheckBox rememberCheckBox;

  @NonNull
  public final TextView agreementText;

  @NonNull
  public final LinearLayout formLayout;

  @NonNull
  public final ProgressMask progressMask;

  /**
   * Holds a binding object rather than a view; bind creates it from the container view once that
   * container is found.
   */
  @NonNull
  public final PasswordEditTextBinding passwordBinding;

  @NonNull
  public final AppCompatCheckBox agreeCheckBox;

  @NonNull
  public final TextView hintText;

  /**
   * Stores the arguments without checking them; the null checks live in bind, so an object built
   * directly here relies on its caller to pass real views.
   */
  public ActivityEmailLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText emailField, @NonNull TextView titleText, @NonNull ImageView logoImage,
      @NonNull EditText passwordField, @NonNull TextView forgotPasswordText,
      @NonNull TextView registerText, @NonNull AppCompatButton loginButton,
      @NonNull AppCompatCheckBox rememberCheckBox, @NonNull TextView agreementText,
      @NonNull LinearLayout formLayout, @NonNull ProgressMask progressMask,
      @NonNull PasswordEditTextBinding passwordBinding,
      @NonNull AppCompatCheckBox agreeCheckBox, @NonNull TextView hintText) {
    this.rootView = rootView;
    this.emailField = emailField;
    this.titleText = titleText;
    this.logoImage = logoImage;
    this.passwordField = passwordField;
    this.forgotPasswordText = forgotPasswordText;
    this.registerText = registerText;
    this.loginButton = loginButton;
    this.rememberCheckBox = rememberCheckBox;
    this.agreementText = agreementText;
    this.formLayout = formLayout;
    this.progressMask = progressMask;
    this.passwordBinding = passwordBinding;
    this.agreeCheckBox = agreeCheckBox;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout's root gets no layout params from a container and is
   * not attached anywhere.
   */
  @NonNull
  public static ActivityEmailLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false even when a parent is given: the parent still supplies layout
    // params for the root, and attaching by hand below means bind gets the inflated root rather
    // than the parent, which inflate returns when it attaches.
    View root = inflater.inflate(R.layout.activity_email_login, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmailLoginBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after any break, it still holds the ID of the
    // lookup that failed.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first missing view, so only that ID is
      // reported and the views after it are never searched.
      id = R.id.em_login_email;
      EditText emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.em_login_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.en_logo;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.password_field;
      EditText passwordField = ViewBindings.findChildViewById(rootView, id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.forgot_password_text;
      TextView forgotPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordText == null) {
        break missingId;
      }

      id = R.id.register_text;
      TextView registerText = ViewBindings.findChildViewById(rootView, id);
      if (registerText == null) {
        break missingId;
      }

      id = R.id.em_login_login;
      AppCompatButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.em_login_remember_password;
      AppCompatCheckBox rememberCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (rememberCheckBox == null) {
        break missingId;
      }

      id = R.id.em_login_agreement;
      TextView agreementText = ViewBindings.findChildViewById(rootView, id);
      if (agreementText == null) {
        break missingId;
      }

      id = R.id.em_login_layout;
      LinearLayout formLayout = ViewBindings.findChildViewById(rootView, id);
      if (formLayout == null) {
        break missingId;
      }

      id = R.id.mask;
      ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = R.id.em_login_password_layout;
      View passwordFieldView = ViewBindings.findChildViewById(rootView, id);
      if (passwordFieldView == null) {
        break missingId;
      }
      // Only the container's presence is checked here; its inner views are resolved by
      // PasswordEditTextBinding.bind, and anything that call throws passes straight out of this
      // method.
      PasswordEditTextBinding passwordBinding = PasswordEditTextBinding.bind(passwordFieldView);

      id = R.id.em_login_agree;
      AppCompatCheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckBox == null) {
        break missingId;
      }

      id = R.id.em_login_agree_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast throws ClassCastException if the given
      // root is not a ConstraintLayout.
      return new ActivityEmailLoginBinding((ConstraintLayout) rootView, emailField, titleText,
          logoImage, passwordField, forgotPasswordText, registerText, loginButton,
          rememberCheckBox, agreementText, formLayout, progressMask, passwordBinding, agreeCheckBox,
          hintText);
    }
    // Example: if the tree has em_login_email but lacks em_login_title, the second check breaks
    // out with id set to R.id.em_login_title, and getResourceName turns that into its full
    // package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
