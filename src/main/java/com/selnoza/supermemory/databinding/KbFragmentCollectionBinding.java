/*
 * Holds typed references to the views of the kb_fragment_collection layout, so callers can skip
 * repeated ID lookups. Either inflate method builds the layout and hands its root to bind. Bind
 * finds each required child, binds the nested card layout through its own binding class, and
 * passes everything to the constructor. getRoot then returns the root to whichever fragment or
 * container shows it. A missing child ends binding with an exception, so an instance always exists
 * with every field set.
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
import com.selnoza.supermemory.java.common.DraggableFAB;
import com.selnoza.supermemory.java.common.LightSpotView;
import com.selnoza.supermemory.java.common.ProgressMask;

public final class KbFragmentCollectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DraggableFAB fab;

  /**
   * Holds the ConstraintLayout whose ID is header_layout; the one whose ID is layout is stored in
   * contentLayout.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Holds the ImageView whose ID is sort_image.
   */
  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final LightSpotView lightSpotView;

  @NonNull
  public final ProgressMask progressMask;

  /**
   * Binding for a nested layout, built from the view whose ID is card_binding; its own fields
   * reach that layout's children.
   */
  @NonNull
  public final KbCollectionCardToKanbanBinding cardBinding;

  /**
   * Holds the ImageView whose ID is search_image.
   */
  @NonNull
  public final ImageView actionImage;

  /**
   * Holds the ImageView whose ID is option_image.
   */
  @NonNull
  public final ImageView moreImage;

  @NonNull
  public final ImageView shareImage;

  /**
   * Holds the ImageView whose ID is settings_image.
   */
  @NonNull
  public final ImageView deleteImage;

  public KbFragmentCollectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull DraggableFAB fab, @NonNull ConstraintLayout layout, @NonNull TextView textView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView coverImage, @NonNull LightSpotView lightSpotView,
      @NonNull ProgressMask progressMask, @NonNull KbCollectionCardToKanbanBinding cardBinding,
      @NonNull ImageView actionImage, @NonNull ImageView moreImage, @NonNull ImageView shareImage,
      @NonNull ImageView deleteImage) {
    // Stores the references as given, without checks; only the bind path guarantees each one was
    // actually found.
    this.rootView = rootView;
    this.fab = fab;
    this.layout = layout;
    this.textView = textView;
    this.fragmentContainer = fragmentContainer;
    this.contentLayout = contentLayout;
    this.coverImage = coverImage;
    this.lightSpotView = lightSpotView;
    this.progressMask = progressMask;
    this.cardBinding = cardBinding;
    this.actionImage = actionImage;
    this.moreImage = moreImage;
    this.shareImage = shareImage;
    this.deleteImage = deleteImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KbFragmentCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KbFragmentCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root instead of parent; a
    // non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.kb_fragment_collection, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KbFragmentCollectionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing ID is reported.
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID that failed. Only a
    // run where every view is found reaches the return inside.
    missingId: {
      id = R.id.fab;
      DraggableFAB fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.header_layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.sort_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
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

      // The included card layout's root is fetched as a plain View and then bound through its own
      // binding class. Anything that bind throws propagates, and the later IDs are never checked.
      id = R.id.card_binding;
      View cardBinding = ViewBindings.findChildViewById(rootView, id);
      if (cardBinding == null) {
        break missingId;
      }
      KbCollectionCardToKanbanBinding binding_cardBinding = KbCollectionCardToKanbanBinding.bind(cardBinding);

      id = R.id.search_image;
      ImageView actionImage = ViewBindings.findChildViewById(rootView, id);
      if (actionImage == null) {
        break missingId;
      }

      id = R.id.option_image;
      ImageView moreImage = ViewBindings.findChildViewById(rootView, id);
      if (moreImage == null) {
        break missingId;
      }

      id = R.id.share_image;
      ImageView shareImage = ViewBindings.findChildViewById(rootView, id);
      if (shareImage == null) {
        break missingId;
      }

      id = R.id.settings_image;
      ImageView deleteImage = ViewBindings.findChildViewById(rootView, id);
      if (deleteImage == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new KbFragmentCollectionBinding((ConstraintLayout) rootView, fab, layout, textView,
          fragmentContainer, contentLayout, coverImage, lightSpotView, progressMask,
          binding_cardBinding, actionImage, moreImage, shareImage, deleteImage);
    }
    // getResourceName turns the numeric id into its readable package:type/name form. For example,
    // if the fab lookup fails, the message carries the name of R.id.fab rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
