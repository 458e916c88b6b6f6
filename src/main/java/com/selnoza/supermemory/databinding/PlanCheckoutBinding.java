/*
 * Binds the plan_checkout layout, a LinearLayout that holds coupon, discount, duration, fee,
 * price, product, shipping and payment TextViews, two AppCompatButtons, two divider Views and two
 * ImageViews. The one-argument inflate hands off to the three-argument one with no parent, and
 * that version hands the inflated root to bind. bind resolves the seventeen children in a fixed
 * order and throws a NullPointerException naming the first missing id. Every reference is final
 * and set once, so one binding serves one inflated checkout view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class PlanCheckoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView couponText;

  /**
   * The two AppCompatButtons are exposed as views only; their click handling is set up elsewhere.
   */
  @NonNull
  public final AppCompatButton payWaysButton;

  @NonNull
  public final TextView discountPerText;

  @NonNull
  public final AppCompatButton payWithButton;

  /**
   * divider1 and divider2 are typed as plain View because bind only needs them to be present.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView feeText;

  @NonNull
  public final TextView infoText1;

  @NonNull
  public final TextView originalPriceText;

  @NonNull
  public final TextView paySelectText;

  /**
   * Typed as a plain ImageView despite its name, so callers get only ImageView methods through
   * this field.
   */
  @NonNull
  public final ImageView animationView;

  @NonNull
  public final TextView payWaysText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView productText;

  @NonNull
  public final TextView shipText;

  @NonNull
  public final ImageView imageView;

  /**
   * Copies the eighteen references without any lookup or null check; bind is where their presence
   * is guaranteed.
   */
  public PlanCheckoutBinding(@NonNull LinearLayout rootView, @NonNull TextView couponText,
      @NonNull AppCompatButton payWaysButton, @NonNull TextView discountPerText,
      @NonNull AppCompatButton payWithButton, @NonNull View divider1, @NonNull View divider2,
      @NonNull TextView durationText, @NonNull TextView feeText, @NonNull TextView infoText1,
      @NonNull TextView originalPriceText, @NonNull TextView paySelectText,
      @NonNull ImageView animationView, @NonNull TextView payWaysText,
      @NonNull TextView priceText, @NonNull TextView productText, @NonNull TextView shipText,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.couponText = couponText;
    this.payWaysButton = payWaysButton;
    this.discountPerText = discountPerText;
    this.payWithButton = payWithButton;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.durationText = durationText;
    this.feeText = feeText;
    this.infoText1 = infoText1;
    this.originalPriceText = originalPriceText;
    this.paySelectText = paySelectText;
    this.animationView = animationView;
    this.payWaysText = payWaysText;
    this.priceText = priceText;
    this.productText = productText;
    this.shipText = shipText;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching; the result has a root with no parent,
   * which the caller can use directly, for example as a dialog's content.
   */
  @NonNull
  public static PlanCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so that the inflater returns the checkout root instead of the
   * parent; attachToParent true needs a non-null parent, or addView throws.
   */
  @NonNull
  public static PlanCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.plan_checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, because the final step casts it after all seventeen lookups.
   */
  @NonNull
  public static PlanCheckoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Each failed check breaks out of this block, so the return is skipped and id still holds the
    // id whose lookup returned null.
    missingId: {
      id = 2131361985;
      TextView couponText = ViewBindings.findChildViewById(rootView, id);
      if (couponText == null) {
        break missingId;
      }

      id = 2131362022;
      AppCompatButton payWaysButton = ViewBindings.findChildViewById(rootView, id);
      if (payWaysButton == null) {
        break missingId;
      }

      id = 2131362079;
      TextView discountPerText = ViewBindings.findChildViewById(rootView, id);
      if (discountPerText == null) {
        break missingId;
      }

      id = 2131362331;
      AppCompatButton payWithButton = ViewBindings.findChildViewById(rootView, id);
      if (payWithButton == null) {
        break missingId;
      }

      id = 2131362358;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = 2131362511;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = 2131362641;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = 2131362642;
      TextView feeText = ViewBindings.findChildViewById(rootView, id);
      if (feeText == null) {
        break missingId;
      }

      id = 2131362643;
      TextView infoText1 = ViewBindings.findChildViewById(rootView, id);
      if (infoText1 == null) {
        break missingId;
      }

      id = 2131362644;
      TextView originalPriceText = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceText == null) {
        break missingId;
      }

      id = 2131362645;
      TextView paySelectText = ViewBindings.findChildViewById(rootView, id);
      if (paySelectText == null) {
        break missingId;
      }

      id = 2131362722;
      ImageView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = 2131362727;
      TextView payWaysText = ViewBindings.findChildViewById(rootView, id);
      if (payWaysText == null) {
        break missingId;
      }

      id = 2131362730;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = 2131362734;
      TextView productText = ViewBindings.findChildViewById(rootView, id);
      if (productText == null) {
        break missingId;
      }

      id = 2131362740;
      TextView shipText = ViewBindings.findChildViewById(rootView, id);
      if (shipText == null) {
        break missingId;
      }

      id = 2131363156;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Reached only when every lookup found its view, so no argument here is null.
      return new PlanCheckoutBinding((LinearLayout) rootView, couponText, payWaysButton,
          discountPerText, payWithButton, divider1, divider2, durationText, feeText, infoText1,
          originalPriceText, paySelectText, animationView, payWaysText, priceText, productText,
          shipText, imageView);
    }
    // Converts the id that failed into its resource name for a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
