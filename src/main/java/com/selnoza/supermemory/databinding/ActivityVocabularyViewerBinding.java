/*
 * Binds the activity_vocabulary_viewer layout to typed fields: a BannerTimerView, a back image,
 * header text, a play-audio image, three RecyclerView lists and an inner ConstraintLayout called
 * root. inflate builds the tree from the layout resource and hands it to bind, which finds each of
 * the eight child views by ID in a fixed order and throws a NullPointerException naming the first
 * one absent. The field root is a child found by ID and is a different object from rootView, the
 * outer layout that getRoot returns.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.ad.BannerTimerView;

public final class ActivityVocabularyViewerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BannerTimerView bannerView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final RecyclerView dictionaryRecyclerView;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ImageView playAudioImage;

  /**
   * A nested ConstraintLayout looked up by ID inside the tree; for the outer view use rootView or
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView translationsRecyclerView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Accepts the views as they are; only bind checks that each one was found.
   */
  public ActivityVocabularyViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerTimerView bannerView, @NonNull ImageView backImage,
      @NonNull RecyclerView dictionaryRecyclerView, @NonNull TextView headerText,
      @NonNull ImageView playAudioImage, @NonNull ConstraintLayout root,
      @NonNull RecyclerView translationsRecyclerView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.backImage = backImage;
    this.dictionaryRecyclerView = dictionaryRecyclerView;
    this.headerText = headerText;
    this.playAudioImage = playAudioImage;
    this.root = root;
    this.translationsRecyclerView = translationsRecyclerView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVocabularyViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent: the root gets no container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVocabularyViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root, which bind needs; with true it
    // would return the parent, and the cast in bind would then apply to the wrong view.
    View root = inflater.inflate(R.layout.activity_vocabulary_viewer, parent, false);
    // A null parent combined with attachToParent true throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVocabularyViewerBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup so that a break out of this block leaves it holding the ID
    // that failed. For example, if the header text is absent, the first three lookups pass, the
    // fourth breaks, and the message names that fourth ID.
    missingId: {
      id = 2131361892;
      BannerTimerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = 2131361922;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = 2131361923;
      RecyclerView dictionaryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dictionaryRecyclerView == null) {
        break missingId;
      }

      id = 2131361961;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = 2131362054;
      ImageView playAudioImage = ViewBindings.findChildViewById(rootView, id);
      if (playAudioImage == null) {
        break missingId;
      }

      id = 2131362367;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = 2131362402;
      RecyclerView translationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (translationsRecyclerView == null) {
        break missingId;
      }

      id = 2131362705;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The outer view must be a ConstraintLayout, otherwise this cast throws ClassCastException
      // even though all lookups passed.
      return new ActivityVocabularyViewerBinding((ConstraintLayout) rootView, bannerView, backImage,
          dictionaryRecyclerView, headerText, playAudioImage, root, translationsRecyclerView,
          recyclerView);
    }
    // Resolves the failing ID to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
