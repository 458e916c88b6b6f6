/*
 * Binds the archive screen layout, which holds a FragmentContainerView, a title, four images and
 * an inner ConstraintLayout. Both inflate overloads lead to the same path. The one-argument form
 * supplies no parent and no attach, and the three-argument form inflates the resource and passes
 * the root to bind. bind finds each child by ID in a fixed order and returns a holder of them, or
 * throws on the first ID that is absent.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class KbFragmentArchiveBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ConstraintLayout contentLayout;

  public final FragmentContainerView fragmentContainer;

  public final ImageView fourthImage;

  public final ImageView firstImage;

  public final ImageView secondImage;

  public final ImageView thirdImage;

  public final TextView titleText;

  /**
   * The constructor takes fragmentContainer, titleText and firstImage before contentLayout,
   * matching bind's lookup order. Only position distinguishes the four ImageView parameters.
   */
  public KbFragmentArchiveBinding(ConstraintLayout rootView,
      FragmentContainerView fragmentContainer, TextView titleText, ImageView firstImage,
      ConstraintLayout contentLayout, ImageView secondImage, ImageView thirdImage,
      ImageView fourthImage) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.fragmentContainer = fragmentContainer;
    this.fourthImage = fourthImage;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.titleText = titleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static KbFragmentArchiveBinding bind(View rootView) {
    // Stops at the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.archive_first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.archive_content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.archive_second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      // These last two IDs lack the archive_ prefix that the earlier image and layout IDs use.
      // Each must match the layout's ID exactly.
      id = R.id.third_image;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.fourth_image;
      ImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      return new KbFragmentArchiveBinding((ConstraintLayout) rootView, fragmentContainer,
          titleText, firstImage, contentLayout, secondImage, thirdImage, fourthImage);
    }
    // For example, if the container and title resolve but R.id.archive_first_image does not, the
    // remaining four lookups are skipped and the exception names archive_first_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static KbFragmentArchiveBinding inflate(LayoutInflater inflater) {
    // With a null parent the inflater has no parent to derive layout params from. Because attach
    // is false, addView is never called, so the null parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  public static KbFragmentArchiveBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes inflate return the layout root itself, which bind
    // requires.
    View root = inflater.inflate(R.layout.kb_fragment_archive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
