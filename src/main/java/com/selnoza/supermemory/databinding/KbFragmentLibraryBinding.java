/*
 * Binds the kb_fragment_library layout to nine required child views plus its ConstraintLayout
 * root. inflate builds the view tree and calls bind. bind checks each ID in sequence and either
 * builds the instance or throws for the first one absent. The final fields then give callers
 * direct access, and getRoot supplies the view to display.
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
import com.selnoza.supermemory.java.common.ProgressMask;

public final class KbFragmentLibraryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView textView;

  /**
   * Holds the ImageView whose ID is more_image.
   */
  @NonNull
  public final ImageView addImage;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView sortImage;

  /**
   * Holds the FragmentContainerView whose ID is library_container.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ProgressMask progressMask;

  /**
   * Holds the ImageView whose ID is library_filter_image.
   */
  @NonNull
  public final ImageView filterImage;

  @NonNull
  public final ImageView searchImage;

  @NonNull
  public final ImageView settingsImage;

  public KbFragmentLibraryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textView,
      @NonNull ImageView addImage, @NonNull ConstraintLayout layout, @NonNull ImageView sortImage,
      @NonNull FragmentContainerView fragmentContainer, @NonNull ProgressMask progressMask,
      @NonNull ImageView filterImage, @NonNull ImageView searchImage,
      @NonNull ImageView settingsImage) {
    // Keeps each passed view as given; nothing here checks for null.
    this.rootView = rootView;
    this.textView = textView;
    this.addImage = addImage;
    this.layout = layout;
    this.sortImage = sortImage;
    this.fragmentContainer = fragmentContainer;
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
  public static KbFragmentLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KbFragmentLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root; attachment, if asked
    // for, is done by the separate addView below.
    View root = inflater.inflate(R.layout.kb_fragment_library, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KbFragmentLibraryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing ID is reported.
    int id;
    // A null result from any lookup leaves this block early, with id naming that lookup.
    missingId: {
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The view stored as addImage is looked up by the ID more_image.
      id = R.id.more_image;
      ImageView addImage = ViewBindings.findChildViewById(rootView, id);
      if (addImage == null) {
        break missingId;
      }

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

      id = R.id.library_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.progressMask;
      ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = R.id.library_filter_image;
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

      // The cast requires the layout root to be a ConstraintLayout.
      return new KbFragmentLibraryBinding((ConstraintLayout) rootView, textView, addImage, layout,
          sortImage, fragmentContainer, progressMask, filterImage, searchImage, settingsImage);
    }
    // The numeric id becomes a resource name, so a missing library_filter_image is reported by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
