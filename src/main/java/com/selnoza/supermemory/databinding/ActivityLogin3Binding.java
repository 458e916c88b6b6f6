/*
 * Holds typed references to the views of a layout containing an AppCompatCheckBox, several
 * TextViews, LinearLayout and FrameLayout containers, a nested ConstraintLayout, ImageView icons
 * and a ProgressMask, all under a ConstraintLayout root. inflate builds the tree and passes it to
 * bind. bind looks up the fourteen children by ID in a fixed order and only then calls the
 * constructor. The first child not found ends binding with a NullPointerException that names its
 * resource, so a binding from bind has no null field.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.java.common.ProgressMask;

/**
 * Implements ViewBinding so the root is reachable through getRoot. Every field is final and set
 * once by the constructor.
 */
public final class ActivityLogin3Binding implements ViewBinding {
  /**
   * Not looked up by ID: bind casts the view it receives, so this is the tree's outermost view.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox rememberCheckBox;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout emailContainer;

  @NonNull
  public final ImageView logoIcon;

  @NonNull
  public final FrameLayout passwordContainer;

  @NonNull
  public final LinearLayout socialContainer;

  @NonNull
  public final TextView forgotPasswordText;

  @NonNull
  public final ImageView googleIcon;

  @NonNull
  public final ImageView appleIcon;

  /**
   * Found by ID under the root, so unlike rootView it is a nested layout and a separate object.
   */
  @NonNull
  public final ConstraintLayout formLayout;

  @NonNull
  public final TextView signUpText;

  @NonNull
  public final ProgressMask progressMask;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView footerText;

  public ActivityLogin3Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox rememberCheckBox,
      @NonNull TextView titleText, @NonNull LinearLayout emailContainer,
      @NonNull ImageView logoIcon, @NonNull FrameLayout passwordContainer,
      @NonNull LinearLayout socialContainer, @NonNull TextView forgotPasswordText,
      @NonNull ImageView googleIcon, @NonNull ImageView appleIcon,
      @NonNull ConstraintLayout formLayout, @NonNull TextView signUpText,
      @NonNull ProgressMask progressMask, @NonNull ImageView closeIcon,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.rememberCheckBox = rememberCheckBox;
    this.titleText = titleText;
    this.emailContainer = emailContainer;
    this.logoIcon = logoIcon;
    this.passwordContainer = passwordContainer;
    this.socialContainer = socialContainer;
    this.forgotPasswordText = forgotPasswordText;
    this.googleIcon = googleIcon;
    this.appleIcon = appleIcon;
    this.formLayout = formLayout;
    this.signUpText = signUpText;
    this.progressMask = progressMask;
    this.closeIcon = closeIcon;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a detached tree with no parent, so no container layout params are applied and nothing
   * is attached.
   */
  @NonNull
  public static ActivityLogin3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogin3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, so root is the inflated layout, which is what
    // bind needs as its argument.
    View root = inflater.inflate(2131558462, parent, false);
    // A true flag with a null parent throws NullPointerException at addView. The tree is already
    // attached before bind runs, so a failed lookup still leaves it in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a ConstraintLayout root containing all fourteen IDs. A wrong root type throws
   * ClassCastException only at the final constructor call, after every lookup has passed.
   */
  @NonNull
  public static ActivityLogin3Binding bind(@NonNull View rootView) {
    // Every child view is required; the first one not found leaves the block with its ID in id.
    int id;
    // The labeled block is the single failure exit: each break skips the return and lands on the
    // exception code below.
    missingId: {
      id = 2131361837;
      // The result is cast to AppCompatCheckBox, so the view under this ID must be that class or a
      // subclass. A plain framework CheckBox would throw ClassCastException here instead of being
      // reported as missing.
      AppCompatCheckBox rememberCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (rememberCheckBox == null) {
        break missingId;
      }

      id = 2131361838;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131361839;
      LinearLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailContainer == null) {
        break missingId;
      }

      id = 2131361841;
      ImageView logoIcon = ViewBindings.findChildViewById(rootView, id);
      if (logoIcon == null) {
        break missingId;
      }

      id = 2131361931;
      FrameLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = 2131361941;
      LinearLayout socialContainer = ViewBindings.findChildViewById(rootView, id);
      if (socialContainer == null) {
        break missingId;
      }

      id = 2131362045;
      TextView forgotPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordText == null) {
        break missingId;
      }

      id = 2131362054;
      ImageView googleIcon = ViewBindings.findChildViewById(rootView, id);
      if (googleIcon == null) {
        break missingId;
      }

      id = 2131362243;
      ImageView appleIcon = ViewBindings.findChildViewById(rootView, id);
      if (appleIcon == null) {
        break missingId;
      }

      id = 2131362367;
      ConstraintLayout formLayout = ViewBindings.findChildViewById(rootView, id);
      if (formLayout == null) {
        break missingId;
      }

      id = 2131362525;
      TextView signUpText = ViewBindings.findChildViewById(rootView, id);
      if (signUpText == null) {
        break missingId;
      }

      id = 2131362805;
      ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = 2131363236;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = 2131363250;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Argument order must track the constructor's parameters one for one. Swapping two views of
      // the same type would compile but bind them to the wrong fields.
      return new ActivityLogin3Binding((ConstraintLayout) rootView, rememberCheckBox,
          titleText, emailContainer, logoIcon, passwordContainer, socialContainer,
          forgotPasswordText, googleIcon, appleIcon, formLayout, signUpText, progressMask,
          closeIcon, footerText);
    }
    // Reached only after a break. getResourceName converts the last assigned id into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
