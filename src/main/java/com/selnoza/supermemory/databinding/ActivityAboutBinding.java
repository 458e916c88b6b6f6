/*
 * Exposes the views of the activity_about layout as typed final fields: a back button, a
 * BannerTimerView, a logo, a title, a footer, and three LinearLayout sections that each carry
 * title and value TextViews. inflate builds the layout and passes its root to bind. bind walks
 * fourteen ids in a fixed order and stops at the first absent one; otherwise it hands every view
 * to the constructor, which only stores them. Because the root view is cast to ConstraintLayout,
 * bind works only on a tree whose top view is one.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.ad.BannerTimerView;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final BannerTimerView bannerTimer;

  /**
   * Filled from the view whose id is mainLayout, not from an id named after this field.
   */
  @NonNull
  public final LinearLayout firstSection;

  @NonNull
  public final TextView firstSectionTitle;

  @NonNull
  public final TextView firstSectionValue;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final LinearLayout secondSection;

  @NonNull
  public final TextView secondSectionTitle;

  @NonNull
  public final TextView secondSectionValue;

  @NonNull
  public final LinearLayout thirdSection;

  @NonNull
  public final TextView thirdSectionTitle;

  @NonNull
  public final TextView thirdSectionValue;

  /**
   * Filled from the view with id aboutTitleText, not one named titleText.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Parameter order differs from field order; for example, thirdSectionTitle comes before
   * thirdSection. Eight parameters are TextViews and three are LinearLayouts, so bind must pass
   * arguments in exactly this order. A swap between two parameters of the same type would compile
   * and bind the wrong view.
   */
  public ActivityAboutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton backButton,
      @NonNull BannerTimerView bannerTimer, @NonNull TextView titleText,
      @NonNull ImageView logoImage, @NonNull LinearLayout firstSection,
      @NonNull TextView firstSectionTitle, @NonNull TextView firstSectionValue,
      @NonNull LinearLayout secondSection, @NonNull TextView secondSectionTitle,
      @NonNull TextView secondSectionValue, @NonNull TextView thirdSectionTitle,
      @NonNull LinearLayout thirdSection, @NonNull TextView thirdSectionValue,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bannerTimer = bannerTimer;
    this.firstSection = firstSection;
    this.firstSectionTitle = firstSectionTitle;
    this.firstSectionValue = firstSectionValue;
    this.footerText = footerText;
    this.logoImage = logoImage;
    this.secondSection = secondSection;
    this.secondSectionTitle = secondSectionTitle;
    this.secondSectionValue = secondSectionValue;
    this.thirdSection = thirdSection;
    this.thirdSectionTitle = thirdSectionTitle;
    this.thirdSectionValue = thirdSectionValue;
    this.titleText = titleText;
  }

  /**
   * Returns the view bind received, cast once to ConstraintLayout; for an inflated binding this is
   * the layout's top view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and false, so the result is a detached root without
   * container-derived layout params.
   */
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from parent
    // without adding the view. It also makes inflate return the layout's own root rather than
    // parent, which is what bind expects.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches the views beneath rootView. If a view has the right id but a different
   * class, it fails with ClassCastException at its assignment instead of taking the missing-view
   * path.
   */
  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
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

      id = R.id.aboutTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      // mainLayout here must be a LinearLayout. Other layouts in this package bind the same id as
      // a ConstraintLayout, but each lookup runs only within its own tree.
      id = R.id.mainLayout;
      LinearLayout firstSection = ViewBindings.findChildViewById(rootView, id);
      if (firstSection == null) {
        break missingId;
      }

      id = R.id.firstSectionTitle;
      TextView firstSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstSectionTitle == null) {
        break missingId;
      }

      id = R.id.firstSectionValue;
      TextView firstSectionValue = ViewBindings.findChildViewById(rootView, id);
      if (firstSectionValue == null) {
        break missingId;
      }

      id = R.id.secondSection;
      LinearLayout secondSection = ViewBindings.findChildViewById(rootView, id);
      if (secondSection == null) {
        break missingId;
      }

      id = R.id.secondSectionTitle;
      TextView secondSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondSectionTitle == null) {
        break missingId;
      }

      id = R.id.secondSectionValue;
      TextView secondSectionValue = ViewBindings.findChildViewById(rootView, id);
      if (secondSectionValue == null) {
        break missingId;
      }

      // thirdSectionTitle is checked before thirdSection, matching the constructor's order; order
      // here only decides which absent id gets reported first.
      id = R.id.thirdSectionTitle;
      TextView thirdSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (thirdSectionTitle == null) {
        break missingId;
      }

      id = R.id.thirdSection;
      LinearLayout thirdSection = ViewBindings.findChildViewById(rootView, id);
      if (thirdSection == null) {
        break missingId;
      }

      id = R.id.thirdSectionValue;
      TextView thirdSectionValue = ViewBindings.findChildViewById(rootView, id);
      if (thirdSectionValue == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; the argument list must follow the
      // constructor's parameter order exactly.
      return new ActivityAboutBinding((ConstraintLayout) rootView, backButton, bannerTimer,
          titleText, logoImage, firstSection, firstSectionTitle, firstSectionValue, secondSection,
          secondSectionTitle, secondSectionValue, thirdSectionTitle, thirdSection,
          thirdSectionValue, footerText);
    }
    // getResourceName turns the numeric id into a package:type/name string. If firstSection is
    // absent, for example, the message ends in id/mainLayout rather than the field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
