/*
 * Binds the kb_fragment_kanbans layout to a set of final, non-null view references. Inflating
 * creates the view tree, and bind resolves its eleven required children by ID before building the
 * instance. Callers then reach views through the fields and display getRoot(). Layout children
 * absent from the ID checks below cause an exception instead of a partly filled binding.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.LightSpotView;
import com.selnoza.supermemory.java.common.ProgressMask;

public final class KbFragmentKanbansBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ImageView addImage;

  @NonNull
  public final ImageView moreImage;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView sortImage;

  /**
   * Holds the FragmentContainerView whose ID is kanbans_container, which is where a nested
   * fragment can be placed.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final LightSpotView lightSpotView;

  /**
   * Bound from the ID progressMask, the same ID used by the collection and library bindings.
   */
  @NonNull
  public final ProgressMask progressMask;

  @NonNull
  public final ImageView filterImage;

  @NonNull
  public final ImageView searchImage;

  @NonNull
  public final ImageView settingsImage;

  public KbFragmentKanbansBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textView,
      @NonNull ImageView addImage, @NonNull ImageView moreImage, @NonNull ConstraintLayout layout,
      @NonNull ImageView sortImage, @NonNull FragmentContainerView fragmentContainer,
      @NonNull LightSpotView lightSpotView, @NonNull ProgressMask progressMask,
      @NonNull ImageView filterImage, @NonNull ImageView searchImage,
      @NonNull ImageView settingsImage) {
    // Assigns the fields without validating them; bind is the path that ensures none is null.
    this.rootView = rootView;
    this.textView = textView;
    this.addImage = addImage;
    this.moreImage = moreImage;
    this.layout = layout;
    this.sortImage = sortImage;
    this.fragmentContainer = fragmentContainer;
    this.lightSpotView = lightSpotView;
    this.progressMask = progressMask;
    this.filterImage = filterImage;
    this.searchImage = searchImage;
    this.settingsImage = settingsImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KbFragmentKanbansBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment, leaving the caller to add the root
    // wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KbFragmentKanbansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's return value as the layout root; with true it would return
    // parent, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.kb_fragment_kanbans, parent, false);
    // When this flag is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KbFragmentKanbansBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing ID is reported.
    int id;
    // Breaking out of this label skips the return and falls through to the throw, with id left at
    // the lookup that failed.
    missingId: {
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.add_image;
      ImageView addImage = ViewBindings.findChildViewById(rootView, id);
      if (addImage == null) {
        break missingId;
      }

      id = R.id.more_image;
      ImageView moreImage = ViewBindings.findChildViewById(rootView, id);
      if (moreImage == null) {
        break missingId;
      }

      // Holds the ConstraintLayout with ID layout; the root itself is held separately in rootView.
      id = R.id.layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.sort_image;
      ImageView sortImage = ViewBindings.findChildViewById(rootView, id);
      if (sortImage == null) {
        break missingId;
      }

      // The container is found by the ID kanbans_container, while the field keeps the general name
      // fragmentContainer.
      id = R.id.kanbans_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.light_spot_view;
      LightSpotView lightSpotView = ViewBindings.findChildViewById(rootView, id);
      if (lightSpotView == null) {
        break missingId;
      }

      id = R.id.progressMask;
      ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = R.id.filter_image;
      ImageView filterImage = ViewBindings.findChildViewById(rootView, id);
      if (filterImage == null) {
        break missingId;
      }

      id = R.id.search_image;
      ImageView searchImage = ViewBindings.findChildViewById(rootView, id);
      if (searchImage == null) {
        break missingId;
      }

      id = R.id.settings_image;
      ImageView settingsImage = ViewBindings.findChildViewById(rootView, id);
      if (settingsImage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a layout whose root has a different type fails here
      // with ClassCastException.
      return new KbFragmentKanbansBinding((ConstraintLayout) rootView, textView, addImage, moreImage,
          layout, sortImage, fragmentContainer, lightSpotView, progressMask, filterImage,
          searchImage, settingsImage);
    }
    // Converts the failing id to its resource name for the message. For example, if add_image is
    // absent while textView exists, the message names R.id.add_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
