/*
 * Collects typed references to the views of one layout so callers avoid repeated ID lookups: two
 * RichEditor views, a TabLayout, a horizontally scrolling toolbar, a Button, a TextView, a
 * ProgressMask, a banner view and many ImageView icons. The two inflate overloads build the tree
 * from a layout resource and pass its root to bind. bind can also be called directly on an
 * existing tree. bind looks up each child by ID in a fixed order and, only when all are found,
 * hands them to the constructor. An instance returned by bind therefore has no null field, and
 * every field is final, so the references stay fixed once built.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import jp.wasabeef.richeditor.RichEditor;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.ProgressMask;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. An instance keeps no
 * state beyond these view references.
 */
public final class ActivityHtmlEditorNewBinding implements ViewBinding {
  /**
   * Outermost view of the bound tree. bind passes the same ConstraintLayout here and again as
   * rootLayout, so the two fields refer to one object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BannerTimerView bannerTimer;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final ImageView exportIcon;

  @NonNull
  public final ImageView undoIcon;

  @NonNull
  public final ImageView redoIcon;

  @NonNull
  public final ImageView boldIcon;

  @NonNull
  public final ImageView italicIcon;

  @NonNull
  public final ImageView underlineIcon;

  @NonNull
  public final ImageView strikeIcon;

  @NonNull
  public final ImageView alignLeftIcon;

  @NonNull
  public final RichEditor htmlEditor;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final HorizontalScrollView toolbarScrollView;

  @NonNull
  public final ImageView alignCenterIcon;

  @NonNull
  public final ImageView alignRightIcon;

  @NonNull
  public final ImageView listIcon;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  @NonNull
  public final ImageView quoteIcon;

  @NonNull
  public final ImageView linkIcon;

  @NonNull
  public final ImageView clearIcon;

  /**
   * This field is not looked up by ID. bind fills it by casting the root itself, so it is
   * identical to rootView rather than a child of it.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView colorIcon;

  @NonNull
  public final RichEditor previewEditor;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final ImageView previewIcon;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final ProgressMask progressMask;

  @NonNull
  public final ImageView fontIcon;

  @NonNull
  public final ImageView sizeIcon;

  @NonNull
  public final ImageView helpIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView insertImageIcon;

  @NonNull
  public final ImageView insertTableIcon;

  public ActivityHtmlEditorNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerTimerView bannerTimer, @NonNull ImageView closeIcon,
      @NonNull ImageView shareIcon, @NonNull ImageView exportIcon, @NonNull ImageView undoIcon,
      @NonNull ImageView redoIcon, @NonNull ImageView boldIcon, @NonNull ImageView italicIcon,
      @NonNull ImageView underlineIcon, @NonNull ImageView strikeIcon,
      @NonNull ImageView alignLeftIcon, @NonNull RichEditor htmlEditor,
      @NonNull TabLayout tabLayout, @NonNull HorizontalScrollView toolbarScrollView,
      @NonNull ImageView alignCenterIcon, @NonNull ImageView alignRightIcon,
      @NonNull ImageView listIcon, @NonNull ConstraintLayout toolbarLayout,
      @NonNull ImageView quoteIcon, @NonNull ImageView linkIcon, @NonNull ImageView clearIcon,
      @NonNull ConstraintLayout rootLayout, @NonNull ImageView colorIcon,
      @NonNull RichEditor previewEditor, @NonNull Button saveButton,
      @NonNull ImageView previewIcon, @NonNull ImageView moreIcon,
      @NonNull ProgressMask progressMask, @NonNull ImageView fontIcon, @NonNull ImageView sizeIcon,
      @NonNull ImageView helpIcon, @NonNull TextView titleText, @NonNull ImageView insertImageIcon,
      @NonNull ImageView insertTableIcon) {
    this.rootView = rootView;
    this.bannerTimer = bannerTimer;
    this.closeIcon = closeIcon;
    this.shareIcon = shareIcon;
    this.exportIcon = exportIcon;
    this.undoIcon = undoIcon;
    this.redoIcon = redoIcon;
    this.boldIcon = boldIcon;
    this.italicIcon = italicIcon;
    this.underlineIcon = underlineIcon;
    this.strikeIcon = strikeIcon;
    this.alignLeftIcon = alignLeftIcon;
    this.htmlEditor = htmlEditor;
    this.tabLayout = tabLayout;
    this.toolbarScrollView = toolbarScrollView;
    this.alignCenterIcon = alignCenterIcon;
    this.alignRightIcon = alignRightIcon;
    this.listIcon = listIcon;
    this.toolbarLayout = toolbarLayout;
    this.quoteIcon = quoteIcon;
    this.linkIcon = linkIcon;
    this.clearIcon = clearIcon;
    this.rootLayout = rootLayout;
    this.colorIcon = colorIcon;
    this.previewEditor = previewEditor;
    this.saveButton = saveButton;
    this.previewIcon = previewIcon;
    this.moreIcon = moreIcon;
    this.progressMask = progressMask;
    this.fontIcon = fontIcon;
    this.sizeIcon = sizeIcon;
    this.helpIcon = helpIcon;
    this.titleText = titleText;
    this.insertImageIcon = insertImageIcon;
    this.insertTableIcon = insertTableIcon;
  }

  /**
   * Returns the same object as rootLayout. The ConstraintLayout return type lets callers use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached tree. With no parent, the inflated root gets no layout params from a
   * container, and nothing is attached.
   */
  @NonNull
  public static ActivityHtmlEditorNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without letting LayoutInflater attach, then attaches by hand. This way bind receives
   * the inflated layout itself, not the parent that LayoutInflater returns when it attaches.
   */
  @NonNull
  public static ActivityHtmlEditorNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the inflater can create layout params suited to that
    // container, even though attaching is deferred.
    View root = inflater.inflate(2131558458, parent, false);
    // When attachToParent is true, parent must be non-null; a null parent here ends in a
    // NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so if a lookup fails, the tree has already been added to
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Accepts any already inflated tree. Each child must be found by ID under the root, and the root
   * must be a ConstraintLayout, or the cast partway through the block throws ClassCastException.
   */
  @NonNull
  public static ActivityHtmlEditorNewBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one not found leaves the block with its ID in id.
    int id;
    // The order of lookups only decides which view is reported when several are absent; it does
    // not change the bound result.
    missingId: {
      // id is assigned before the lookup, not after, and that is what keeps the reported ID
      // correct. If the assignment were moved below the null check, the message would name the
      // previous view instead.
      id = 2131361892;
      // The generic lookup is cast to the local variable's type. A view with this ID but of
      // another class throws ClassCastException here instead of being reported as missing.
      BannerTimerView bannerTimer = ViewBindings.findChildViewById(rootView, id);
      if (bannerTimer == null) {
        break missingId;
      }

      id = 2131361914;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = 2131361927;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = 2131361938;
      ImageView exportIcon = ViewBindings.findChildViewById(rootView, id);
      if (exportIcon == null) {
        break missingId;
      }

      id = 2131361986;
      ImageView undoIcon = ViewBindings.findChildViewById(rootView, id);
      if (undoIcon == null) {
        break missingId;
      }

      id = 2131362054;
      ImageView redoIcon = ViewBindings.findChildViewById(rootView, id);
      if (redoIcon == null) {
        break missingId;
      }

      id = 2131362058;
      ImageView boldIcon = ViewBindings.findChildViewById(rootView, id);
      if (boldIcon == null) {
        break missingId;
      }

      id = 2131362059;
      ImageView italicIcon = ViewBindings.findChildViewById(rootView, id);
      if (italicIcon == null) {
        break missingId;
      }

      id = 2131362060;
      ImageView underlineIcon = ViewBindings.findChildViewById(rootView, id);
      if (underlineIcon == null) {
        break missingId;
      }

      id = 2131362065;
      ImageView strikeIcon = ViewBindings.findChildViewById(rootView, id);
      if (strikeIcon == null) {
        break missingId;
      }

      id = 2131362066;
      ImageView alignLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (alignLeftIcon == null) {
        break missingId;
      }

      id = 2131362073;
      RichEditor htmlEditor = ViewBindings.findChildViewById(rootView, id);
      if (htmlEditor == null) {
        break missingId;
      }

      id = 2131362104;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = 2131362306;
      HorizontalScrollView toolbarScrollView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarScrollView == null) {
        break missingId;
      }

      id = 2131362349;
      ImageView alignCenterIcon = ViewBindings.findChildViewById(rootView, id);
      if (alignCenterIcon == null) {
        break missingId;
      }

      id = 2131362350;
      ImageView alignRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (alignRightIcon == null) {
        break missingId;
      }

      id = 2131362351;
      ImageView listIcon = ViewBindings.findChildViewById(rootView, id);
      if (listIcon == null) {
        break missingId;
      }

      id = 2131362363;
      ConstraintLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = 2131362375;
      ImageView quoteIcon = ViewBindings.findChildViewById(rootView, id);
      if (quoteIcon == null) {
        break missingId;
      }

      id = 2131362401;
      ImageView linkIcon = ViewBindings.findChildViewById(rootView, id);
      if (linkIcon == null) {
        break missingId;
      }

      id = 2131362435;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      // Unlike the other entries, this step is a cast and not a lookup, so it cannot break out of
      // the block. A root of another type throws ClassCastException here, after the earlier
      // children were already found.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = 2131362474;
      ImageView colorIcon = ViewBindings.findChildViewById(rootView, id);
      if (colorIcon == null) {
        break missingId;
      }

      id = 2131362513;
      RichEditor previewEditor = ViewBindings.findChildViewById(rootView, id);
      if (previewEditor == null) {
        break missingId;
      }

      id = 2131362514;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = 2131362664;
      ImageView previewIcon = ViewBindings.findChildViewById(rootView, id);
      if (previewIcon == null) {
        break missingId;
      }

      id = 2131362696;
      ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = 2131362805;
      ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = 2131362839;
      ImageView fontIcon = ViewBindings.findChildViewById(rootView, id);
      if (fontIcon == null) {
        break missingId;
      }

      id = 2131362889;
      ImageView sizeIcon = ViewBindings.findChildViewById(rootView, id);
      if (sizeIcon == null) {
        break missingId;
      }

      id = 2131363015;
      ImageView helpIcon = ViewBindings.findChildViewById(rootView, id);
      if (helpIcon == null) {
        break missingId;
      }

      id = 2131363170;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363200;
      ImageView insertImageIcon = ViewBindings.findChildViewById(rootView, id);
      if (insertImageIcon == null) {
        break missingId;
      }

      id = 2131363201;
      ImageView insertTableIcon = ViewBindings.findChildViewById(rootView, id);
      if (insertTableIcon == null) {
        break missingId;
      }

      // rootLayout is passed twice: first for the rootView parameter, and again in its own slot.
      // Any change to the constructor's parameter order must be mirrored in this call.
      return new ActivityHtmlEditorNewBinding(rootLayout, bannerTimer, closeIcon, shareIcon,
          exportIcon, undoIcon, redoIcon, boldIcon, italicIcon, underlineIcon, strikeIcon,
          alignLeftIcon, htmlEditor, tabLayout, toolbarScrollView, alignCenterIcon,
          alignRightIcon, listIcon, toolbarLayout, quoteIcon, linkIcon, clearIcon, rootLayout,
          colorIcon, previewEditor, saveButton, previewIcon, moreIcon, progressMask, fontIcon,
          sizeIcon, helpIcon, titleText, insertImageIcon, insertTableIcon);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing at once with an unchecked exception means a tree lacking any of these views never
    // yields a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
