/*
 * Binds the activity_profile layout: seventeen required child views, mostly LabelEditText fields
 * plus an EditTextDigits, buttons, images and a ProgressMask, and a ConstraintLayout root. Both
 * inflate overloads inflate the layout and hand its root to bind. bind finds each child by id in
 * sequence, then builds the object or throws a NullPointerException naming the first absent id.
 * Two fields are read from ids with other names, and the lookup order in bind differs from nothing
 * else, so field order and id names must be kept in step when the layout changes.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.EditTextDigits;
import com.selnoza.supermemory.java.common.LabelEditText;
import com.selnoza.supermemory.java.common.ProgressMask;

public final class ActivityProfileBinding implements ViewBinding {
  /**
   * The root given to bind, cast to ConstraintLayout; a root of another class fails that cast.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LabelEditText nameEdit;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final BannerTimerView bannerTimer;

  /**
   * Filled from the view with id headerText; no titleText id is read by this class.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LabelEditText emailEdit;

  @NonNull
  public final ProgressMask progressMask;

  /**
   * Its type differs from the other edit fields. If the view under phoneEdit is not an
   * EditTextDigits, the assignment in bind throws ClassCastException instead of the missing-view
   * error.
   */
  @NonNull
  public final EditTextDigits phoneEdit;

  @NonNull
  public final ImageView photoImage;

  /**
   * Filled from the view with id saveButton, so that id must stay in the layout for bind to
   * succeed.
   */
  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final LabelEditText addressEdit;

  @NonNull
  public final LabelEditText cityEdit;

  @NonNull
  public final LabelEditText zipEdit;

  @NonNull
  public final LabelEditText countryEdit;

  @NonNull
  public final TextView footerText;

  /**
   * Takes the views in the same order bind finds them and assigns each without checks.
   */
  public ActivityProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull LabelEditText nameEdit, @NonNull ImageButton backButton,
      @NonNull BannerTimerView bannerTimer, @NonNull TextView titleText,
      @NonNull ImageView avatarImage, @NonNull TextView labelText,
      @NonNull ConstraintLayout contentLayout, @NonNull LabelEditText emailEdit,
      @NonNull ProgressMask progressMask, @NonNull EditTextDigits phoneEdit,
      @NonNull ImageView photoImage, @NonNull AppCompatButton submitButton,
      @NonNull LabelEditText addressEdit, @NonNull LabelEditText cityEdit,
      @NonNull LabelEditText zipEdit, @NonNull LabelEditText countryEdit,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.nameEdit = nameEdit;
    this.backButton = backButton;
    this.bannerTimer = bannerTimer;
    this.titleText = titleText;
    this.avatarImage = avatarImage;
    this.labelText = labelText;
    this.contentLayout = contentLayout;
    this.emailEdit = emailEdit;
    this.progressMask = progressMask;
    this.phoneEdit = phoneEdit;
    this.photoImage = photoImage;
    this.submitButton = submitButton;
    this.addressEdit = addressEdit;
    this.cityEdit = cityEdit;
    this.zipEdit = zipEdit;
    this.countryEdit = countryEdit;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither attached nor given LayoutParams from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the inflated root as the return value. Attaching with true would
    // make LayoutInflater return parent, and bind would then search from the wrong view.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    // Calling with attachToParent true and a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is overwritten before every lookup, so after a break it identifies the view not found.
    // For example, if cityEdit is missing, the steps up to addressEdit succeed and the message
    // names cityEdit.
    missingId: {
      id = R.id.nameEdit;
      LabelEditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bannerTimer;
      BannerTimerView bannerTimer = ViewBindings.findChildViewById(rootView, id);
      if (bannerTimer == null) {
        break missingId;
      }

      // The headerText view is stored as titleText.
      id = R.id.headerText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.avatarImage;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.emailEdit;
      LabelEditText emailEdit = ViewBindings.findChildViewById(rootView, id);
      if (emailEdit == null) {
        break missingId;
      }

      id = R.id.progressMask;
      ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = R.id.phoneEdit;
      EditTextDigits phoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (phoneEdit == null) {
        break missingId;
      }

      id = R.id.photoImage;
      ImageView photoImage = ViewBindings.findChildViewById(rootView, id);
      if (photoImage == null) {
        break missingId;
      }

      // The saveButton view is stored as submitButton.
      id = R.id.saveButton;
      AppCompatButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.addressEdit;
      LabelEditText addressEdit = ViewBindings.findChildViewById(rootView, id);
      if (addressEdit == null) {
        break missingId;
      }

      id = R.id.cityEdit;
      LabelEditText cityEdit = ViewBindings.findChildViewById(rootView, id);
      if (cityEdit == null) {
        break missingId;
      }

      id = R.id.zipEdit;
      LabelEditText zipEdit = ViewBindings.findChildViewById(rootView, id);
      if (zipEdit == null) {
        break missingId;
      }

      id = R.id.countryEdit;
      LabelEditText countryEdit = ViewBindings.findChildViewById(rootView, id);
      if (countryEdit == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned a view.
      return new ActivityProfileBinding((ConstraintLayout) rootView, nameEdit, backButton,
          bannerTimer, titleText, avatarImage, labelText, contentLayout, emailEdit, progressMask,
          phoneEdit, photoImage, submitButton, addressEdit, cityEdit, zipEdit, countryEdit,
          footerText);
    }
    // getResourceName gives the package:type/entry name that the exception message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
