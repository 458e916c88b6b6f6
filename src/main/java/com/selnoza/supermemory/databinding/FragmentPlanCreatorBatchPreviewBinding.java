/*
 * Gives callers direct references to one layout's banner and list views, so they don't have to
 * look them up again. Callers either call inflate, which creates the layout and passes its root to
 * bind, or hand an existing root to bind themselves. bind resolves both children once and throws
 * if either is absent. Besides those references the object holds no state.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.java.ad.BannerTimerView;

/**
 * Every field is final and set only by the constructor, so a binding always refers to the same
 * views for its whole life.
 */
public final class FragmentPlanCreatorBatchPreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BannerTimerView banner;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentPlanCreatorBatchPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerTimerView banner, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.banner = banner;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlanCreatorBatchPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the new root takes its layout parameters. Attaching here would make
    // inflate return the parent rather than the new root, so any attachment happens separately
    // below.
    View root = inflater.inflate(2131558569, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlanCreatorBatchPreviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // A break leaves this block with id still holding the lookup that failed, so the code after
    // the block can name it.
    missingId: {
      id = 2131361892;
      BannerTimerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = 2131362760;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout; any other root type fails here with a
      // ClassCastException.
      return new FragmentPlanCreatorBatchPreviewBinding((ConstraintLayout) rootView, banner,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
