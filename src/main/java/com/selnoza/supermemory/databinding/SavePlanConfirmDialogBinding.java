/*
 * Binds a ConstraintLayout root to 12 child views, including two NumberPicker fields, two
 * AppCompatCheckBox fields and a CircularProgressIndicator. inflate builds the tree from a layout
 * resource and forwards it to bind. bind resolves each child by id in a fixed order and builds the
 * binding, whose fields are final, only when all children are present; otherwise it throws, naming
 * the first absent id.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class SavePlanConfirmDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox enableCheckBox;

  @NonNull
  public final NumberPicker dayPicker;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final ImageView iconCenter;

  @NonNull
  public final ImageView iconRight;

  /**
   * Declared as plain View, so any view with this id is accepted; unlike the typed fields, its
   * lookup in bind cannot fail with ClassCastException.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final AppCompatCheckBox repeatCheckBox;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final NumberPicker hourPicker;

  /**
   * Assigns without validation; only bind guarantees that the non-null markers hold.
   */
  public SavePlanConfirmDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox enableCheckBox, @NonNull NumberPicker dayPicker,
      @NonNull LinearLayout leftLayout, @NonNull LinearLayout rightLayout,
      @NonNull ImageView iconLeft, @NonNull ImageView iconCenter, @NonNull ImageView iconRight,
      @NonNull View dividerView, @NonNull TextView messageText,
      @NonNull AppCompatCheckBox repeatCheckBox,
      @NonNull CircularProgressIndicator progressIndicator, @NonNull NumberPicker hourPicker) {
    this.rootView = rootView;
    this.enableCheckBox = enableCheckBox;
    this.dayPicker = dayPicker;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.iconLeft = iconLeft;
    this.iconCenter = iconCenter;
    this.iconRight = iconRight;
    this.dividerView = dividerView;
    this.messageText = messageText;
    this.repeatCheckBox = repeatCheckBox;
    this.progressIndicator = progressIndicator;
    this.hourPicker = hourPicker;
  }

  /**
   * Returns the ConstraintLayout root stored at construction, the same object on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SavePlanConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation. Attaching happens afterwards through
    // addView, so root, not parent, is what bind receives.
    View root = inflater.inflate(2131558758, parent, false);
    // Passing true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SavePlanConfirmDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The order of these checks decides the reported id. A layout lacking both dayPicker and
      // hourPicker reports dayPicker's id, because its lookup runs first and the block is left at
      // once.
      id = 2131361893;
      // The generic result is cast to AppCompatCheckBox on assignment; a view of any other class
      // under this id throws ClassCastException.
      AppCompatCheckBox enableCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (enableCheckBox == null) {
        break missingId;
      }

      id = 2131361894;
      NumberPicker dayPicker = ViewBindings.findChildViewById(rootView, id);
      if (dayPicker == null) {
        break missingId;
      }

      id = 2131361895;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = 2131361898;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = 2131361949;
      ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = 2131362089;
      ImageView iconCenter = ViewBindings.findChildViewById(rootView, id);
      if (iconCenter == null) {
        break missingId;
      }

      id = 2131362391;
      ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = 2131362511;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = 2131362525;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = 2131362639;
      AppCompatCheckBox repeatCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (repeatCheckBox == null) {
        break missingId;
      }

      id = 2131362912;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = 2131362997;
      NumberPicker hourPicker = ViewBindings.findChildViewById(rootView, id);
      if (hourPicker == null) {
        break missingId;
      }

      // All 12 children are non-null here. The root is cast to ConstraintLayout, which fails for
      // any other root type.
      return new SavePlanConfirmDialogBinding((ConstraintLayout) rootView, enableCheckBox,
          dayPicker, leftLayout, rightLayout, iconLeft, iconCenter, iconRight, dividerView,
          messageText, repeatCheckBox, progressIndicator, hourPicker);
    }
    // Only break statements reach this line, and id then holds the lookup that returned null; its
    // resource name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as an unchecked NullPointerException carrying that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
