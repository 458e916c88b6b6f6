/*
 * Gives typed access to the three child views of one theme row plus its ConstraintLayout root.
 * inflate builds the row layout, optionally adds it to a parent and passes the root to bind. bind
 * can also be called on a recycled or already inflated row.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

/**
 * Binds theme_holder; one theme row: swatch, name and check mark.
 */
public final class ThemeHolderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView secondIcon;

  public ThemeHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView firstIcon,
      @NonNull TextView label,
      @NonNull ImageView secondIcon) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.label = label;
    this.secondIcon = secondIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemeHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the row gets no container layout params, which matters when it is later added
    // to a list.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThemeHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself; addView below does it, so the returned
    // binding always wraps the row root and not the parent.
    View root = inflater.inflate(R.layout.theme_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemeHolderBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run first icon, label, second icon, and the first one missing ends the block
    // with its id still in id.
    missingId: {
      id = R.id.first_icon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.second_icon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      return new ThemeHolderBinding((ConstraintLayout) rootView, firstIcon, label, secondIcon);
    }
    // getResourceName turns the numeric id into its package, type and entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
