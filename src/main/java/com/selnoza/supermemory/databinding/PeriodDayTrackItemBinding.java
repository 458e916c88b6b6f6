/*
 * Inflates or binds the period_day_track_item row, a ConstraintLayout that holds an icon, a title,
 * an arrow, an inner content layout, a container, a RateView and two Guidelines. inflate creates
 * the view tree and always passes it to bind. bind looks up the eight children in a fixed order
 * and throws a NullPointerException naming the first missing id. All references are final and are
 * set once in the constructor, so the binding only carries views and holds no other state.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.RateView;

public final class PeriodDayTrackItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView title;

  /**
   * A second ConstraintLayout nested inside the root; rootView and this field are different views.
   */
  @NonNull
  public final ConstraintLayout layoutContent;

  /**
   * The start and end Guidelines are bound like any other view so that code can adjust their
   * positions at run time.
   */
  @NonNull
  public final Guideline end;

  @NonNull
  public final LinearLayout layoutContainer;

  /**
   * RateView is a custom view from this app's common package; bind only checks that it exists
   * under that id.
   */
  @NonNull
  public final RateView rateViewEnergy;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Guideline start;

  /**
   * Assigns the fields with no lookup or null check, so bind is the path that enforces that every
   * view is present.
   */
  public PeriodDayTrackItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView title, @NonNull ConstraintLayout layoutContent, @NonNull Guideline end,
      @NonNull LinearLayout layoutContainer, @NonNull RateView rateViewEnergy,
      @NonNull ImageView icon, @NonNull Guideline start) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.title = title;
    this.layoutContent = layoutContent;
    this.end = end;
    this.layoutContainer = layoutContainer;
    this.rateViewEnergy = rateViewEnergy;
    this.icon = icon;
    this.start = start;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so that the inflater returns the row root and not the parent,
   * then adds the root by hand when asked; passing attachToParent true with a null parent fails at
   * addView.
   */
  @NonNull
  public static PeriodDayTrackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.period_day_track_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, because the return casts it after all eight lookups have
   * succeeded.
   */
  @NonNull
  public static PeriodDayTrackItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this block, skipping the constructor call, and id still holds
    // the id that was not found for the message below.
    missingId: {
      id = 2131361833;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = 2131362172;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131362173;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = 2131362379;
      Guideline end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      id = 2131362708;
      LinearLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = 2131362713;
      RateView rateViewEnergy = ViewBindings.findChildViewById(rootView, id);
      if (rateViewEnergy == null) {
        break missingId;
      }

      id = 2131362862;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131363212;
      Guideline start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      // Reached only when none of the eight lookups returned null.
      return new PeriodDayTrackItemBinding((ConstraintLayout) rootView, arrow, title,
          layoutContent, end, layoutContainer, rateViewEnergy, icon, start);
    }
    // getResourceName turns the id into a readable name such as package:id/entry for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
