/*
 * Gives typed access to the three children of the video player layout: a control image, a cover
 * image and a VideoView. The inflate methods build the tree and always end in bind. bind finds
 * each child under the root and either returns a holder with all three set or throws, naming the
 * first one absent.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

/**
 * Binds activity_video_player; the full-screen video player.
 */
public final class ActivityVideoPlayerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView controlImage;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final VideoView videoView;

  /**
   * Keeps the references as passed. Only bind guarantees they are non-null; the annotations are
   * not enforced at runtime.
   */
  public ActivityVideoPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView controlImage,
      @NonNull ImageView coverImage,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.controlImage = controlImage;
    this.coverImage = coverImage;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so parent only shapes layout params. The root is added below, before bind,
    // and stays in parent if bind throws.
    View root = inflater.inflate(R.layout.activity_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
    int id;
    // Checks control_image, cover_image, video_view in that order. A layout missing both
    // control_image and video_view reports control_image.
    missingId: {
      id = R.id.control_image;
      ImageView controlImage = ViewBindings.findChildViewById(rootView, id);
      if (controlImage == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached after all three lookups succeed; the cast throws if rootView is not a
      // ConstraintLayout.
      return new ActivityVideoPlayerBinding((ConstraintLayout) rootView, controlImage, coverImage, videoView);
    }
    // Names the missing view in package:type/entry form, for example ending in id/video_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
