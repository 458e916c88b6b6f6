/*
 * Binds a layout with a ConstraintLayout root to 22 typed child views, each held in a final field.
 * Callers either use inflate, which builds the tree from a layout resource and passes it on, or
 * call bind on a tree they already have. bind looks up each child by resource id in a fixed order
 * and calls the constructor only when all of them are found. The first missing child aborts with
 * an exception that names it, and getRoot returns the same root that bind received.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.TextPickerView;

public final class SaveFocusRecordDialogBinding implements ViewBinding {
  /**
   * The view that bind was given, cast to ConstraintLayout; getRoot hands back this same object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomButtons;

  @NonNull
  public final ConstraintLayout bannerContainer;

  @NonNull
  public final BannerTimerView bannerTimer;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextPickerView textPicker;

  @NonNull
  public final TextView saveText;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final EditText noteEdit;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView clearImage;

  @NonNull
  public final ImageView deleteImage;

  /**
   * The five option images are separate fields filled by five consecutive lookups in bind, with no
   * array behind them, so code that treats them as a group must name each one.
   */
  @NonNull
  public final ImageView optionImage1;

  @NonNull
  public final ImageView optionImage2;

  @NonNull
  public final ImageView optionImage3;

  @NonNull
  public final ImageView optionImage4;

  @NonNull
  public final ImageView optionImage5;

  @NonNull
  public final ImageView tagImage;

  public SaveFocusRecordDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomButtons, @NonNull ConstraintLayout bannerContainer,
      @NonNull BannerTimerView bannerTimer, @NonNull ImageView backButton,
      @NonNull TextPickerView textPicker, @NonNull TextView saveText,
      @NonNull EditText inputEdit, @NonNull ImageView iconImage,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView startTime,
      @NonNull TextView statusText, @NonNull TextView summaryText, @NonNull EditText noteEdit,
      @NonNull TextView titleText, @NonNull ImageView clearImage, @NonNull ImageView deleteImage,
      @NonNull ImageView optionImage1, @NonNull ImageView optionImage2,
      @NonNull ImageView optionImage3, @NonNull ImageView optionImage4,
      @NonNull ImageView optionImage5, @NonNull ImageView tagImage) {
    this.rootView = rootView;
    this.bottomButtons = bottomButtons;
    this.bannerContainer = bannerContainer;
    this.bannerTimer = bannerTimer;
    this.backButton = backButton;
    this.textPicker = textPicker;
    this.saveText = saveText;
    this.inputEdit = inputEdit;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
    this.startTime = startTime;
    this.statusText = statusText;
    this.summaryText = summaryText;
    this.noteEdit = noteEdit;
    this.titleText = titleText;
    this.clearImage = clearImage;
    this.deleteImage = deleteImage;
    this.optionImage1 = optionImage1;
    this.optionImage2 = optionImage2;
    this.optionImage3 = optionImage3;
    this.optionImage4 = optionImage4;
    this.optionImage5 = optionImage5;
    this.tagImage = tagImage;
  }

  /**
   * Satisfies ViewBinding by returning the stored root, already narrowed to ConstraintLayout so
   * callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SaveFocusRecordDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so parent only supplies layout
    // params and the returned view is the layout root. Inflating with true would return parent
    // instead, and bind would receive parent rather than the root.
    View root = inflater.inflate(2131558757, parent, false);
    // When attaching, parent must be non-null; a null parent is only usable with attachToParent
    // false.
    if (attachToParent) {
      parent.addView(root);
    }
    // A freshly inflated tree goes through the same checks as an existing one, so a layout missing
    // any required id fails here.
    return bind(root);
  }

  @NonNull
  public static SaveFocusRecordDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first failure, so the error names only the
      // earliest missing view. If both bannerTimer and tagImage were absent, id would still hold
      // bannerTimer's id when the block is left.
      id = 2131361860;
      // findChildViewById searches the views below rootView, and its result is cast to the
      // declared type on assignment. A view with the right id but another class therefore throws
      // ClassCastException instead of reaching the missing-view path.
      TextView bottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtons == null) {
        break missingId;
      }

      id = 2131361863;
      ConstraintLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = 2131361892;
      BannerTimerView bannerTimer = ViewBindings.findChildViewById(rootView, id);
      if (bannerTimer == null) {
        break missingId;
      }

      id = 2131361956;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = 2131361982;
      TextPickerView textPicker = ViewBindings.findChildViewById(rootView, id);
      if (textPicker == null) {
        break missingId;
      }

      id = 2131361985;
      TextView saveText = ViewBindings.findChildViewById(rootView, id);
      if (saveText == null) {
        break missingId;
      }

      id = 2131362072;
      EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = 2131362182;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131362411;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362459;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = 2131362461;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131362465;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = 2131362540;
      EditText noteEdit = ViewBindings.findChildViewById(rootView, id);
      if (noteEdit == null) {
        break missingId;
      }

      id = 2131362541;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362619;
      ImageView clearImage = ViewBindings.findChildViewById(rootView, id);
      if (clearImage == null) {
        break missingId;
      }

      id = 2131362910;
      ImageView deleteImage = ViewBindings.findChildViewById(rootView, id);
      if (deleteImage == null) {
        break missingId;
      }

      id = 2131362988;
      ImageView optionImage1 = ViewBindings.findChildViewById(rootView, id);
      if (optionImage1 == null) {
        break missingId;
      }

      id = 2131362989;
      ImageView optionImage2 = ViewBindings.findChildViewById(rootView, id);
      if (optionImage2 == null) {
        break missingId;
      }

      id = 2131362990;
      ImageView optionImage3 = ViewBindings.findChildViewById(rootView, id);
      if (optionImage3 == null) {
        break missingId;
      }

      id = 2131362991;
      ImageView optionImage4 = ViewBindings.findChildViewById(rootView, id);
      if (optionImage4 == null) {
        break missingId;
      }

      id = 2131362992;
      ImageView optionImage5 = ViewBindings.findChildViewById(rootView, id);
      if (optionImage5 == null) {
        break missingId;
      }

      id = 2131363263;
      ImageView tagImage = ViewBindings.findChildViewById(rootView, id);
      if (tagImage == null) {
        break missingId;
      }

      // Reached only after all 22 lookups succeed. The cast requires the root itself to be a
      // ConstraintLayout, so any other root type fails here even though every child was found.
      return new SaveFocusRecordDialogBinding((ConstraintLayout) rootView, bottomButtons,
          bannerContainer, bannerTimer, backButton, textPicker, saveText, inputEdit, iconImage,
          contentLayout, startTime, statusText, summaryText, noteEdit, titleText, clearImage,
          deleteImage, optionImage1, optionImage2, optionImage3, optionImage4, optionImage5,
          tagImage);
    }
    // Reached only through a break, with id holding the failing lookup; getResourceName turns that
    // int into the resource's name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an unchecked NullPointerException, so callers of bind and inflate
    // get no compile-time prompt to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
