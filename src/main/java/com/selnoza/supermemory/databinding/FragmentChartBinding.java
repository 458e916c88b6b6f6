/*
 * Binds the views of a layout rooted in a ConstraintLayout that holds a NestedScrollView, an inner
 * ConstraintLayout, three FragmentContainerView slots, two images and a title text. inflate
 * creates the tree and passes its root to bind. bind looks up all eight children by ID and builds
 * the binding only when each is found. Otherwise it throws a NullPointerException that names the
 * first missing ID.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentChartBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ConstraintLayout chartContainer;

  @NonNull
  public final ImageView iconView;

  /**
   * bind only finds this container view, as it does the other two; nothing in this class places a
   * fragment in it.
   */
  @NonNull
  public final FragmentContainerView firstFragment;

  @NonNull
  public final FragmentContainerView secondFragment;

  @NonNull
  public final FragmentContainerView thirdFragment;

  @NonNull
  public final TextView titleText;

  public FragmentChartBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowIcon,
      @NonNull NestedScrollView scrollView, @NonNull ConstraintLayout chartContainer,
      @NonNull ImageView iconView, @NonNull FragmentContainerView firstFragment,
      @NonNull FragmentContainerView secondFragment, @NonNull FragmentContainerView thirdFragment,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.scrollView = scrollView;
    this.chartContainer = chartContainer;
    this.iconView = iconView;
    this.firstFragment = firstFragment;
    this.secondFragment = secondFragment;
    this.thirdFragment = thirdFragment;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns the inflated root, not parent, for bind;
    // attaching is then done explicitly below when requested.
    View root = inflater.inflate(2131558558, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChartBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labelled block by break skips the return, so control reaches the throw with id
    // holding the ID whose lookup returned null.
    missingId: {
      id = 2131361875;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = 2131362103;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131362367;
      ConstraintLayout chartContainer = ViewBindings.findChildViewById(rootView, id);
      if (chartContainer == null) {
        break missingId;
      }

      id = 2131362369;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131362700;
      // Example: if arrowIcon through iconView are found and this container is missing, the block
      // exits here with id set to this container's ID, and the message names that resource.
      FragmentContainerView firstFragment = ViewBindings.findChildViewById(rootView, id);
      if (firstFragment == null) {
        break missingId;
      }

      id = 2131363100;
      FragmentContainerView secondFragment = ViewBindings.findChildViewById(rootView, id);
      if (secondFragment == null) {
        break missingId;
      }

      id = 2131363136;
      FragmentContainerView thirdFragment = ViewBindings.findChildViewById(rootView, id);
      if (thirdFragment == null) {
        break missingId;
      }

      id = 2131363170;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // All eight lookups have succeeded at this point; the root must itself be a ConstraintLayout
      // for the cast to pass.
      return new FragmentChartBinding((ConstraintLayout) rootView, arrowIcon, scrollView,
          chartContainer, iconView, firstFragment, secondFragment, thirdFragment, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
