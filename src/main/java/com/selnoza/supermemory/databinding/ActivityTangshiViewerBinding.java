/*
 * Gives typed access to the six children of the single-poem layout: author, banner, body, footer,
 * image and title. inflate builds the tree and always hands it to bind. bind can also take a tree
 * inflated elsewhere. It finds each child beneath the root and either returns a holder with all
 * six set or throws, naming the first one that is absent.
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

import com.selnoza.supermemory.java.ad.BannerTimerView;

import com.selnoza.supermemory.R;

/**
 * Binds activity_tangshi_viewer; one poem with its banner.
 */
public final class ActivityTangshiViewerBinding implements ViewBinding {
  /**
   * Layout root, returned unchanged by getRoot. bind requires it to be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView authorText;

  @NonNull
  public final BannerTimerView banner;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView titleText;

  /**
   * Assigns each reference as given, with no null check. Through bind, every argument has already
   * been found.
   */
  public ActivityTangshiViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView authorText,
      @NonNull BannerTimerView banner,
      @NonNull TextView bodyText,
      @NonNull TextView footerText,
      @NonNull ImageView image,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.authorText = authorText;
    this.banner = banner;
    this.bodyText = bodyText;
    this.footerText = footerText;
    this.image = image;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTangshiViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because addView is called on it.
   */
  @NonNull
  public static ActivityTangshiViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so parent only supplies layout params. The manual addView that follows
    // happens before bind, so a bind failure leaves the root in parent.
    View root = inflater.inflate(R.layout.activity_tangshi_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTangshiViewerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go author_text, banner, body_text, footer_text, image, title_text. If banner and
    // footer_text are both missing, the exception names banner because it is checked first.
    missingId: {
      id = R.id.author_text;
      TextView authorText = ViewBindings.findChildViewById(rootView, id);
      if (authorText == null) {
        break missingId;
      }

      id = R.id.banner;
      BannerTimerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.body_text;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after all six views were found; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ActivityTangshiViewerBinding((ConstraintLayout) rootView, authorText, banner, bodyText, footerText, image, titleText);
    }
    // id holds the view whose lookup failed, and getResourceName gives its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
