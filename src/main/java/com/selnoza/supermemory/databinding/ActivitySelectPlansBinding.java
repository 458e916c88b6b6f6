/*
 * Gives typed access to the views of the activity_select_plans layout. The inflate variants load
 * the layout and pass its root to bind, which finds eight child views by ID in field order and
 * builds the binding from them. The fields are final, so one binding stays tied to one view tree.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class ActivitySelectPlansBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout and returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final AppCompatButton primaryButton;

  /**
   * Filled from the view with ID page_title, not an ID named after this field.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final AppCompatButton secondaryButton;

  /**
   * Filled from the view with ID content_layout; there it is typed as a ConstraintLayout, so a
   * view of another class with that ID fails at the assignment in bind.
   */
  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final RecyclerView plansList;

  @NonNull
  public final AppCompatCheckBox selectAllCheckBox;

  public ActivitySelectPlansBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout headerLayout, @NonNull AppCompatButton primaryButton,
      @NonNull TextView titleText, @NonNull ImageView iconImage,
      @NonNull AppCompatButton secondaryButton, @NonNull ConstraintLayout contentContainer,
      @NonNull RecyclerView plansList, @NonNull AppCompatCheckBox selectAllCheckBox) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.primaryButton = primaryButton;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.secondaryButton = secondaryButton;
    this.contentContainer = contentContainer;
    this.plansList = plansList;
    this.selectAllCheckBox = selectAllCheckBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectPlansBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectPlansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and the explicit add below does the attaching, so parent only
    // supplies layout params; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_select_plans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectPlansBinding bind(@NonNull View rootView) {
    // id holds the most recent ID tried, so after a break it names the view that was not found.
    int id;
    // Lookups stop at the first null: with header_layout and primary_button found but page_title
    // absent, the break leaves id at R.id.page_title and skips the rest.
    missingId: {
      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.primary_button;
      AppCompatButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.page_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      AppCompatButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.plans_list;
      RecyclerView plansList = ViewBindings.findChildViewById(rootView, id);
      if (plansList == null) {
        break missingId;
      }

      id = R.id.select_all_checkbox;
      AppCompatCheckBox selectAllCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectAllCheckBox == null) {
        break missingId;
      }

      // Runs only when all eight views were found; the cast fails with ClassCastException if the
      // root is not a ConstraintLayout.
      return new ActivitySelectPlansBinding((ConstraintLayout) rootView, headerLayout,
          primaryButton, titleText, iconImage, secondaryButton, contentContainer, plansList,
          selectAllCheckBox);
    }
    // The resource name, such as package:id/page_title, goes into the message instead of the raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
