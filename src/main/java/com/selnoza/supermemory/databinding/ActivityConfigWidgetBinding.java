/*
 * Gives typed access to the views of the activity_config_widget layout. Either inflate overload
 * builds the view tree from that layout and hands its root to bind. bind looks up each required
 * child by id in a fixed order and, only when all of them are found, passes them with the root to
 * the constructor. The first absent view ends the search with a NullPointerException naming its
 * resource. The resulting object keeps only final references, so it holds no state beyond the
 * views it was built with.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.common.ColorPicker;

public final class ActivityConfigWidgetBinding implements ViewBinding {
  /**
   * Root of the bound tree: the same View given to bind, cast there to ConstraintLayout, and
   * returned unchanged by getRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Every field here is non-null only because bind constructs the binding after all of its lookups
   * succeed; the public constructor itself checks nothing.
   */
  @NonNull
  public final ImageView aboutButton;

  @NonNull
  public final BannerTimerView adView;

  @NonNull
  public final SeekBar appwidgetAlphaSeekBar;

  @NonNull
  public final TextView appwidgetDescription;

  @NonNull
  public final ImageView appwidgetPreview;

  @NonNull
  public final View appwidgetPreviewDivider;

  @NonNull
  public final TextView appwidgetSeekbarLabel;

  @NonNull
  public final TextView appwidgetShowIndexEnableTip;

  @NonNull
  public final TextView appwidgetTapHint;

  @NonNull
  public final ConstraintLayout appwidgetTitle;

  @NonNull
  public final ImageView appwidgetTitleImage;

  @NonNull
  public final TextView backBar;

  @NonNull
  public final ColorPicker colorPicker;

  @NonNull
  public final TextView colorSelectTip;

  @NonNull
  public final RadioGroup radioGroupStyle;

  @NonNull
  public final TextView radioGroupStyleTitle;

  @NonNull
  public final Switch showEnableButton;

  @NonNull
  public final View table1Divider;

  @NonNull
  public final TextView value1;

  @NonNull
  public final TextView value2;

  @NonNull
  public final RadioGroup widgetLayout;

  @NonNull
  public final RadioButton widgetLayoutBtn1;

  @NonNull
  public final RadioButton widgetLayoutBtn2;

  @NonNull
  public final RadioButton widgetLayoutBtn3;

  @NonNull
  public final RadioButton widgetLayoutBtn4;

  /**
   * Stores each reference as given, without any lookup or null check, so a caller that builds the
   * binding directly rather than through bind must pass the right, non-null views itself.
   */
  public ActivityConfigWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView aboutButton, @NonNull BannerTimerView adView, @NonNull SeekBar appwidgetAlphaSeekBar,
      @NonNull TextView appwidgetDescription, @NonNull ImageView appwidgetPreview,
      @NonNull View appwidgetPreviewDivider, @NonNull TextView appwidgetSeekbarLabel,
      @NonNull TextView appwidgetShowIndexEnableTip, @NonNull TextView appwidgetTapHint,
      @NonNull ConstraintLayout appwidgetTitle, @NonNull ImageView appwidgetTitleImage,
      @NonNull TextView backBar, @NonNull ColorPicker colorPicker, @NonNull TextView colorSelectTip,
      @NonNull RadioGroup radioGroupStyle, @NonNull TextView radioGroupStyleTitle,
      @NonNull Switch showEnableButton, @NonNull View table1Divider, @NonNull TextView value1,
      @NonNull TextView value2, @NonNull RadioGroup widgetLayout, @NonNull RadioButton widgetLayoutBtn1,
      @NonNull RadioButton widgetLayoutBtn2, @NonNull RadioButton widgetLayoutBtn3,
      @NonNull RadioButton widgetLayoutBtn4) {
    this.rootView = rootView;
    this.aboutButton = aboutButton;
    this.adView = adView;
    this.appwidgetAlphaSeekBar = appwidgetAlphaSeekBar;
    this.appwidgetDescription = appwidgetDescription;
    this.appwidgetPreview = appwidgetPreview;
    this.appwidgetPreviewDivider = appwidgetPreviewDivider;
    this.appwidgetSeekbarLabel = appwidgetSeekbarLabel;
    this.appwidgetShowIndexEnableTip = appwidgetShowIndexEnableTip;
    this.appwidgetTapHint = appwidgetTapHint;
    this.appwidgetTitle = appwidgetTitle;
    this.appwidgetTitleImage = appwidgetTitleImage;
    this.backBar = backBar;
    this.colorPicker = colorPicker;
    this.colorSelectTip = colorSelectTip;
    this.radioGroupStyle = radioGroupStyle;
    this.radioGroupStyleTitle = radioGroupStyleTitle;
    this.showEnableButton = showEnableButton;
    this.table1Divider = table1Divider;
    this.value1 = value1;
    this.value2 = value2;
    this.widgetLayout = widgetLayout;
    this.widgetLayoutBtn1 = widgetLayoutBtn1;
    this.widgetLayoutBtn2 = widgetLayoutBtn2;
    this.widgetLayoutBtn3 = widgetLayoutBtn3;
    this.widgetLayoutBtn4 = widgetLayoutBtn4;
  }

  /**
   * Returns the root held since construction; nothing is re-inflated or re-found, so repeated
   * calls give the same object.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the layout root gets no LayoutParams from a
   * container and the caller must add getRoot() somewhere itself.
   */
  @NonNull
  public static ActivityConfigWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfigWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build LayoutParams for the root from it;
    // attachment is always false here and is done by hand below.
    View root = inflater.inflate(R.layout.activity_config_widget, parent, false);
    // When attachToParent is true, parent must be non-null: a null parent with true fails with
    // NullPointerException at addView, after inflation has already run.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing view throws with the root possibly already added
    // to parent.
    return bind(root);
  }

  /**
   * Checks rootView against this layout's required ids; each id is tried in the order below, and
   * the first one that yields null aborts the whole binding, so no partial object is ever
   * returned.
   */
  @NonNull
  public static ActivityConfigWidgetBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // Any break out of this block skips the remaining lookups and the return, landing on the
    // exception below.
    missingId: {
      // Each id is stored before its lookup, which is what lets the error path report exactly
      // which view was missing.
      id = 2131361879;
      // The lookup's type is taken from the variable it is assigned to, so a view of an unrelated
      // class under this id fails here with ClassCastException rather than with the missing-view
      // message.
      ImageView aboutButton = ViewBindings.findChildViewById(rootView, id);
      if (aboutButton == null) {
        break missingId;
      }

      id = 2131361892;
      BannerTimerView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = 2131361912;
      SeekBar appwidgetAlphaSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetAlphaSeekBar == null) {
        break missingId;
      }

      id = 2131361913;
      TextView appwidgetDescription = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetDescription == null) {
        break missingId;
      }

      id = 2131362054;
      ImageView appwidgetPreview = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetPreview == null) {
        break missingId;
      }

      id = 2131362084;
      View appwidgetPreviewDivider = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetPreviewDivider == null) {
        break missingId;
      }

      id = 2131362085;
      TextView appwidgetSeekbarLabel = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetSeekbarLabel == null) {
        break missingId;
      }

      id = 2131362223;
      TextView appwidgetShowIndexEnableTip = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetShowIndexEnableTip == null) {
        break missingId;
      }

      id = 2131362224;
      TextView appwidgetTapHint = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetTapHint == null) {
        break missingId;
      }

      id = 2131362367;
      ConstraintLayout appwidgetTitle = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetTitle == null) {
        break missingId;
      }

      id = 2131362369;
      ImageView appwidgetTitleImage = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetTitleImage == null) {
        break missingId;
      }

      id = 2131362744;
      TextView backBar = ViewBindings.findChildViewById(rootView, id);
      if (backBar == null) {
        break missingId;
      }

      id = 2131362745;
      ColorPicker colorPicker = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker == null) {
        break missingId;
      }

      id = 2131362746;
      TextView colorSelectTip = ViewBindings.findChildViewById(rootView, id);
      if (colorSelectTip == null) {
        break missingId;
      }

      id = 2131362747;
      RadioGroup radioGroupStyle = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupStyle == null) {
        break missingId;
      }

      id = 2131362748;
      TextView radioGroupStyleTitle = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupStyleTitle == null) {
        break missingId;
      }

      id = 2131362749;
      Switch showEnableButton = ViewBindings.findChildViewById(rootView, id);
      if (showEnableButton == null) {
        break missingId;
      }

      id = 2131362750;
      View table1Divider = ViewBindings.findChildViewById(rootView, id);
      if (table1Divider == null) {
        break missingId;
      }

      // Example: if this lookup returns null, the 18 earlier lookups have succeeded, id keeps this
      // value, and the widget layout group and its buttons are never searched, so the message
      // names only this id even if they are absent too.
      id = 2131362751;
      TextView value1 = ViewBindings.findChildViewById(rootView, id);
      if (value1 == null) {
        break missingId;
      }

      id = 2131362752;
      TextView value2 = ViewBindings.findChildViewById(rootView, id);
      if (value2 == null) {
        break missingId;
      }

      id = 2131362753;
      RadioGroup widgetLayout = ViewBindings.findChildViewById(rootView, id);
      if (widgetLayout == null) {
        break missingId;
      }

      id = 2131362754;
      RadioButton widgetLayoutBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (widgetLayoutBtn1 == null) {
        break missingId;
      }

      id = 2131362755;
      RadioButton widgetLayoutBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (widgetLayoutBtn2 == null) {
        break missingId;
      }

      id = 2131363146;
      RadioButton widgetLayoutBtn3 = ViewBindings.findChildViewById(rootView, id);
      if (widgetLayoutBtn3 == null) {
        break missingId;
      }

      id = 2131363147;
      RadioButton widgetLayoutBtn4 = ViewBindings.findChildViewById(rootView, id);
      if (widgetLayoutBtn4 == null) {
        break missingId;
      }

      // Reached only when all 25 lookups returned views; the cast assumes the layout's root is a
      // ConstraintLayout and throws ClassCastException if it is not.
      return new ActivityConfigWidgetBinding((ConstraintLayout) rootView, aboutButton, adView,
          appwidgetAlphaSeekBar, appwidgetDescription, appwidgetPreview, appwidgetPreviewDivider,
          appwidgetSeekbarLabel, appwidgetShowIndexEnableTip, appwidgetTapHint, appwidgetTitle,
          appwidgetTitleImage, backBar, colorPicker, colorSelectTip, radioGroupStyle,
          radioGroupStyleTitle, showEnableButton, table1Divider, value1, value2, widgetLayout,
          widgetLayoutBtn1, widgetLayoutBtn2, widgetLayoutBtn3, widgetLayoutBtn4);
    }
    // Turns the failing id into its package:type/entry resource name; if no resource has that id,
    // Resources throws NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException, not as a layout-specific exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
