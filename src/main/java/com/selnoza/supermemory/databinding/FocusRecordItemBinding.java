/*
 * Holds typed references to the children of one inflated layout whose root is a ConstraintLayout:
 * a card, several text views, five icons and a content row. inflate builds the view tree from a
 * layout resource and hands its root to bind. bind looks up all eleven children by resource ID in
 * a fixed order and builds the binding only when every lookup returns a view. If a lookup yields
 * null, bind throws a NullPointerException naming that resource instead of returning a partly
 * filled binding.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.java.common.DrawableTextView;

public final class FocusRecordItemBinding implements ViewBinding {
  /**
   * The layout root; bind casts the view it receives to ConstraintLayout, so a root of any other
   * type fails there with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final TextView detailView;

  @NonNull
  public final DrawableTextView durationView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final ImageView fourthIcon;

  @NonNull
  public final ImageView fifthIcon;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Only stores the references, with no lookup or null check; the promise that each field is
   * present comes from bind, which calls this only after every lookup has succeeded.
   */
  public FocusRecordItemBinding(@NonNull ConstraintLayout rootView, @NonNull CardView card,
      @NonNull TextView labelView, @NonNull TextView detailView,
      @NonNull DrawableTextView durationView, @NonNull TextView titleView,
      @NonNull ImageView firstIcon, @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon,
      @NonNull ImageView fourthIcon, @NonNull ImageView fifthIcon,
      @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.card = card;
    this.labelView = labelView;
    this.detailView = detailView;
    this.durationView = durationView;
    this.titleView = titleView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.fourthIcon = fourthIcon;
    this.fifthIcon = fifthIcon;
    this.contentLayout = contentLayout;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower ConstraintLayout return type, so callers can
   * use layout APIs without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FocusRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, because LayoutInflater.inflate returns the
    // parent rather than the new view when attachToRoot is true; passing parent still lets the
    // inflater build layout parameters for it.
    View root = inflater.inflate(2131558556, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it; the
    // view is added before bind runs, so a bind failure leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FocusRecordItemBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after a break it still holds the identifier of
    // the lookup that failed.
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches the root's descendants and returns null when none
      // has the ID; its type comes from the assignment, so a view of another class fails with a
      // ClassCastException.
      id = 2131361811;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = 2131362079;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      // Example: if card and labelView are found but this lookup returns null, id keeps this value
      // when the break leaves the block, and the exception message names this resource.
      id = 2131362163;
      TextView detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = 2131362294;
      DrawableTextView durationView = ViewBindings.findChildViewById(rootView, id);
      if (durationView == null) {
        break missingId;
      }

      id = 2131362541;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131362988;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = 2131362989;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = 2131362990;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = 2131362991;
      ImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fourthIcon == null) {
        break missingId;
      }

      id = 2131362992;
      ImageView fifthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fifthIcon == null) {
        break missingId;
      }

      id = 2131362993;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      return new FocusRecordItemBinding((ConstraintLayout) rootView, card, labelView, detailView,
          durationView, titleView, firstIcon, secondIcon, thirdIcon, fourthIcon, fifthIcon,
          contentLayout);
    }
    // getResourceName turns the failed identifier into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
