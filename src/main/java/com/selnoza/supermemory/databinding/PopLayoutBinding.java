/*
 * Binds a ConstraintLayout root holding twenty child views: seven ImageViews, seven TextViews,
 * three DrawableTextViews, a nested ConstraintLayout, a plain View and an AppCompatCheckBox.
 * inflate creates the root from a layout resource and delegates to bind. bind resolves each child
 * by id, one after another, and fails at the first absent one. After construction each reference
 * is a final public field, so callers set text, images and check state directly through these
 * fields, and getRoot hands back the top view.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.java.common.DrawableTextView;

public final class PopLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final TextView arrawText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final ImageView bottomImage;

  @NonNull
  public final ImageView middleImage;

  /**
   * content is a second ConstraintLayout found below the root. It is distinct from rootView, which
   * is what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout content;

  /**
   * Typed as a plain View, so a view of any class with this id satisfies the lookup in bind.
   */
  @NonNull
  public final View middlePlaceholder;

  @NonNull
  public final ImageView rightTopImage;

  @NonNull
  public final TextView rightTopText;

  /**
   * DrawableTextView comes from the app's common package. bind requires the views with these three
   * ids to be of that class or a subclass, otherwise the assignment throws a ClassCastException.
   */
  @NonNull
  public final DrawableTextView rightText1;

  @NonNull
  public final DrawableTextView rightText2;

  @NonNull
  public final DrawableTextView rightText3;

  @NonNull
  public final ImageView subTitleImage;

  @NonNull
  public final TextView subTitleText;

  /**
   * Typed as an AppCompatCheckBox, so callers read and set the checked state directly through this
   * field.
   */
  @NonNull
  public final AppCompatCheckBox titleCheckbox;

  @NonNull
  public final ImageView titleDeleteImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView topText;

  @NonNull
  public final ImageView topImage;

  /**
   * Assigns the twenty views plus the root in parameter order. That order must match the argument
   * list in bind: many neighbouring parameters share a type, so a swap would still compile but
   * wire the wrong view.
   */
  public PopLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView leftImage, @NonNull TextView arrawText,
      @NonNull TextView contentText, @NonNull TextView rightText,
      @NonNull ImageView bottomImage, @NonNull ImageView middleImage,
      @NonNull ConstraintLayout content, @NonNull View middlePlaceholder,
      @NonNull ImageView rightTopImage, @NonNull TextView rightTopText,
      @NonNull DrawableTextView rightText1, @NonNull DrawableTextView rightText2,
      @NonNull DrawableTextView rightText3, @NonNull ImageView subTitleImage,
      @NonNull TextView subTitleText, @NonNull AppCompatCheckBox titleCheckbox,
      @NonNull ImageView titleDeleteImage, @NonNull TextView titleText, @NonNull TextView topText,
      @NonNull ImageView topImage) {
    this.rootView = rootView;
    this.leftImage = leftImage;
    this.arrawText = arrawText;
    this.contentText = contentText;
    this.rightText = rightText;
    this.bottomImage = bottomImage;
    this.middleImage = middleImage;
    this.content = content;
    this.middlePlaceholder = middlePlaceholder;
    this.rightTopImage = rightTopImage;
    this.rightTopText = rightTopText;
    this.rightText1 = rightText1;
    this.rightText2 = rightText2;
    this.rightText3 = rightText3;
    this.subTitleImage = subTitleImage;
    this.subTitleText = subTitleText;
    this.titleCheckbox = titleCheckbox;
    this.titleDeleteImage = titleDeleteImage;
    this.titleText = titleText;
    this.topText = topText;
    this.topImage = topImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater use parent for layout parameters
    // while still returning the new root.
    View root = inflater.inflate(2131558733, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Any failed lookup breaks out of this labelled block with id still holding the id that
    // failed, which skips the return and reaches the throw.
    missingId: {
      id = 2131361807;
      ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      // Lookups run in ascending id order, and that order decides which view is reported when
      // several are absent. Example: with both arrawText and topImage absent, the message names
      // arrawText's resource and the lookups stop there.
      id = 2131361985;
      TextView arrawText = ViewBindings.findChildViewById(rootView, id);
      if (arrawText == null) {
        break missingId;
      }

      id = 2131362079;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = 2131362131;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = 2131362391;
      ImageView bottomImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomImage == null) {
        break missingId;
      }

      id = 2131362462;
      ImageView middleImage = ViewBindings.findChildViewById(rootView, id);
      if (middleImage == null) {
        break missingId;
      }

      id = 2131362502;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = 2131362511;
      // Any View subclass passes this lookup because the variable type is View.
      View middlePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (middlePlaceholder == null) {
        break missingId;
      }

      id = 2131362787;
      ImageView rightTopImage = ViewBindings.findChildViewById(rootView, id);
      if (rightTopImage == null) {
        break missingId;
      }

      id = 2131362790;
      TextView rightTopText = ViewBindings.findChildViewById(rootView, id);
      if (rightTopText == null) {
        break missingId;
      }

      id = 2131362831;
      DrawableTextView rightText1 = ViewBindings.findChildViewById(rootView, id);
      if (rightText1 == null) {
        break missingId;
      }

      id = 2131362849;
      DrawableTextView rightText2 = ViewBindings.findChildViewById(rootView, id);
      if (rightText2 == null) {
        break missingId;
      }

      id = 2131362854;
      DrawableTextView rightText3 = ViewBindings.findChildViewById(rootView, id);
      if (rightText3 == null) {
        break missingId;
      }

      id = 2131362866;
      ImageView subTitleImage = ViewBindings.findChildViewById(rootView, id);
      if (subTitleImage == null) {
        break missingId;
      }

      id = 2131362867;
      TextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      id = 2131362942;
      AppCompatCheckBox titleCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (titleCheckbox == null) {
        break missingId;
      }

      id = 2131363142;
      ImageView titleDeleteImage = ViewBindings.findChildViewById(rootView, id);
      if (titleDeleteImage == null) {
        break missingId;
      }

      id = 2131363148;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363170;
      TextView topText = ViewBindings.findChildViewById(rootView, id);
      if (topText == null) {
        break missingId;
      }

      id = 2131363172;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. The cast requires the root to
      // be a ConstraintLayout, or a ClassCastException is thrown.
      return new PopLayoutBinding((ConstraintLayout) rootView, leftImage, arrawText, contentText,
          rightText, bottomImage, middleImage, content, middlePlaceholder, rightTopImage,
          rightTopText, rightText1, rightText2, rightText3, subTitleImage, subTitleText,
          titleCheckbox, titleDeleteImage, titleText, topText, topImage);
    }
    // getResourceName turns the failing id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
