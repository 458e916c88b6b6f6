/*
 * Binds the vip_fee_holder layout, whose root is a CardView, to typed fields so callers can set
 * its texts and images directly. inflate creates the view tree and delegates to bind. bind
 * resolves nine child views in a fixed order and stops at the first one missing, so a binding it
 * returns holds every view. The rootView and cardView fields point at the same CardView object:
 * bind takes cardView from the root by cast, not by lookup.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class VipFeeHolderBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * Same object as rootView; bind fills both from the one root view.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View separator;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView detailText;

  /**
   * Stores the given views exactly as passed, with no lookup or null check of its own. Code that
   * calls it directly instead of going through bind must supply all eleven views.
   */
  public VipFeeHolderBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull TextView titleText, @NonNull View separator, @NonNull LinearLayout container,
      @NonNull TextView labelText, @NonNull TextView valueText, @NonNull ImageView iconImage,
      @NonNull ImageView badgeImage, @NonNull TextView subtitleText,
      @NonNull TextView detailText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.titleText = titleText;
    this.separator = separator;
    this.container = container;
    this.labelText = labelText;
    this.valueText = valueText;
    this.iconImage = iconImage;
    this.badgeImage = badgeImage;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static VipFeeHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params without being attached. If attachToParent is true, the root
    // is added by hand, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.vip_fee_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipFeeHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as cardView. This cast therefore runs before any lookup and throws
      // ClassCastException if the layout root is not a CardView.
      CardView cardView = (CardView) rootView;

      // Each lookup first writes its ID into id. If titleText is missing, for example, the break
      // leaves id at this value, and the message below names titleText's resource.
      id = 2131362715;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362775;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = 2131362776;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131362778;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = 2131362810;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = 2131362830;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131362950;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = 2131363121;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131363202;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. rootView is cast again and passed alongside
      // cardView, which is the same object.
      return new VipFeeHolderBinding((CardView) rootView, cardView, titleText, separator, container,
          labelText, valueText, iconImage, badgeImage, subtitleText, detailText);
    }
    // getResourceName turns the last ID tried into a package:type/entry name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
