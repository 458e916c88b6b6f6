/*
 * Holds direct references to the four required child views of a ConstraintLayout card, so callers
 * reach them through fields instead of repeated lookups. The holder is built only through bind,
 * which searches an already inflated view for each child ID in turn and either returns the holder
 * or throws naming the first ID it could not find.
 */
package com.selnoza.supermemory.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class KbCollectionCardToKanbanBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView firstImage;

  public final ImageView secondImage;

  public final TextView firstText;

  public final TextView secondText;

  /**
   * Views are stored as given, with no null checks. firstImage and secondImage share a type, as do
   * firstText and secondText, so swapping them at a call site compiles but binds the wrong views.
   */
  public KbCollectionCardToKanbanBinding(ConstraintLayout rootView,
      ImageView firstImage, ImageView secondImage, TextView firstText,
      TextView secondText) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static KbCollectionCardToKanbanBinding bind(View rootView) {
    // Stops at the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even after all
      // four children were found.
      return new KbCollectionCardToKanbanBinding((ConstraintLayout) rootView, firstImage,
          secondImage, firstText, secondText);
    }
    // Control reaches this line only through a break, so id holds the lookup that failed. For
    // example, if R.id.second_image is absent, the message names that ID and the two text IDs are
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
