/*
 * Exposes the views of a task-list layout: a list, a switch, a banner, a nested ConstraintLayout
 * and two custom overlay views. inflate creates the layout and passes its root to bind. bind
 * resolves each of the seven children in turn and aborts on the first that is missing. The
 * resulting object is only a holder of final view references.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.LightSpotView;
import com.selnoza.supermemory.java.common.ProgressMask;

public final class FragmentPlanCreatorTasksBinding implements ViewBinding {
  /**
   * The inflated root; it is distinct from the layout field, which is a nested ConstraintLayout
   * found by id.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DrawableTextView drawableTextView;

  @NonNull
  public final BannerTimerView banner;

  /**
   * Typed as the platform android.widget.Switch, so a view of another switch class at this id
   * would fail the assignment in bind.
   */
  @NonNull
  public final Switch toggleSwitch;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final LightSpotView lightSpotView;

  @NonNull
  public final ProgressMask progressMask;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentPlanCreatorTasksBinding(@NonNull ConstraintLayout rootView,
      @NonNull DrawableTextView drawableTextView, @NonNull BannerTimerView banner,
      @NonNull Switch toggleSwitch, @NonNull ConstraintLayout layout,
      @NonNull LightSpotView lightSpotView, @NonNull ProgressMask progressMask,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.drawableTextView = drawableTextView;
    this.banner = banner;
    this.toggleSwitch = toggleSwitch;
    this.layout = layout;
    this.lightSpotView = lightSpotView;
    this.progressMask = progressMask;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlanCreatorTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that the view passed to bind is its own root and not
    // the parent.
    View root = inflater.inflate(2131558571, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlanCreatorTasksBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // The labelled block stands in for seven separate error paths: every failed lookup breaks to
    // the same reporting code, which relies on id holding the last id tried.
    missingId: {
      id = 2131361830;
      DrawableTextView drawableTextView = ViewBindings.findChildViewById(rootView, id);
      if (drawableTextView == null) {
        break missingId;
      }

      id = 2131361892;
      BannerTimerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = 2131361903;
      Switch toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = 2131362304;
      // This ConstraintLayout is found by id beneath the root, so it is a second, inner layout and
      // not rootView itself.
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = 2131362477;
      LightSpotView lightSpotView = ViewBindings.findChildViewById(rootView, id);
      if (lightSpotView == null) {
        break missingId;
      }

      id = 2131362805;
      ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = 2131363114;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the constructor just stores the views
      // without validating them.
      return new FragmentPlanCreatorTasksBinding((ConstraintLayout) rootView, drawableTextView,
          banner, toggleSwitch, layout, lightSpotView, progressMask, recyclerView);
    }
    // The id left from the failed step becomes a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
