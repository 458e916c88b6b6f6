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
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Exposes the views of a list screen: a progress indicator, several image views, a text view, a
 * divider, a fragment container and a linear layout. It also holds two ConstraintLayout
 * references, one nested and one the root itself. inflate builds the layout and passes the root to
 * bind. bind looks up thirteen children by id and throws on the first that is missing. It then
 * stores the root twice, as rootView and as layoutB, so both fields name the same object.
 */
public final class FragmentPlanListBinding implements ViewBinding {
  /**
   * The same object as layoutB, because bind passes the root into both constructor slots.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final ImageView imageViewA;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ImageView imageViewB;

  @NonNull
  public final ImageView imageViewC;

  @NonNull
  public final ImageView imageViewD;

  @NonNull
  public final ConstraintLayout layoutA;

  @NonNull
  public final ImageView imageViewE;

  /**
   * Declared as a plain View, so any view class found at this id is accepted.
   */
  @NonNull
  public final View divider;

  /**
   * Provides the container into which the hosting code can place a child fragment; this class only
   * holds the reference.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ImageView imageViewF;

  @NonNull
  public final ImageView imageViewG;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Not looked up by id. bind casts the root itself into this slot, so layoutB == rootView always
   * holds.
   */
  @NonNull
  public final ConstraintLayout layoutB;

  public FragmentPlanListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularProgressIndicator progressIndicator, @NonNull ImageView imageViewA,
      @NonNull TextView textView, @NonNull ImageView imageViewB, @NonNull ImageView imageViewC,
      @NonNull ImageView imageViewD, @NonNull ConstraintLayout layoutA,
      @NonNull ImageView imageViewE, @NonNull View divider,
      @NonNull FragmentContainerView fragmentContainer, @NonNull ImageView imageViewF,
      @NonNull ImageView imageViewG, @NonNull LinearLayout linearLayout,
      @NonNull ConstraintLayout layoutB) {
    this.rootView = rootView;
    this.progressIndicator = progressIndicator;
    this.imageViewA = imageViewA;
    this.textView = textView;
    this.imageViewB = imageViewB;
    this.imageViewC = imageViewC;
    this.imageViewD = imageViewD;
    this.layoutA = layoutA;
    this.imageViewE = imageViewE;
    this.divider = divider;
    this.fragmentContainer = fragmentContainer;
    this.imageViewF = imageViewF;
    this.imageViewG = imageViewG;
    this.linearLayout = linearLayout;
    this.layoutB = layoutB;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlanListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is kept separate from the parent so that bind receives the layout's own
    // top-level view.
    View root = inflater.inflate(2131558573, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlanListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Thirteen children are resolved in ascending id order. A break from any of them jumps to the
    // reporting code with id still set to the failing lookup.
    missingId: {
      id = 2131361935;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = 2131361976;
      ImageView imageViewA = ViewBindings.findChildViewById(rootView, id);
      if (imageViewA == null) {
        break missingId;
      }

      id = 2131361977;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = 2131361994;
      ImageView imageViewB = ViewBindings.findChildViewById(rootView, id);
      if (imageViewB == null) {
        break missingId;
      }

      id = 2131362282;
      ImageView imageViewC = ViewBindings.findChildViewById(rootView, id);
      if (imageViewC == null) {
        break missingId;
      }

      id = 2131362283;
      ImageView imageViewD = ViewBindings.findChildViewById(rootView, id);
      if (imageViewD == null) {
        break missingId;
      }

      id = 2131362367;
      ConstraintLayout layoutA = ViewBindings.findChildViewById(rootView, id);
      if (layoutA == null) {
        break missingId;
      }

      id = 2131362369;
      ImageView imageViewE = ViewBindings.findChildViewById(rootView, id);
      if (imageViewE == null) {
        break missingId;
      }

      id = 2131362510;
      // Because the target type is View, this lookup fails only when no descendant has the id,
      // never on the view's class.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131362735;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = 2131362785;
      ImageView imageViewF = ViewBindings.findChildViewById(rootView, id);
      if (imageViewF == null) {
        break missingId;
      }

      id = 2131362956;
      ImageView imageViewG = ViewBindings.findChildViewById(rootView, id);
      if (imageViewG == null) {
        break missingId;
      }

      id = 2131363253;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // The root needs no lookup because it is already in hand; the cast fails the same way as the
      // one in the return statement if the root isn't a ConstraintLayout.
      ConstraintLayout layoutB = (ConstraintLayout) rootView;

      return new FragmentPlanListBinding((ConstraintLayout) rootView, progressIndicator, imageViewA,
          textView, imageViewB, imageViewC, imageViewD, layoutA, imageViewE, divider,
          fragmentContainer, imageViewF, imageViewG, linearLayout, layoutB);
    }
    // A readable resource name replaces the numeric id in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
