/*
 * Binds the views of the activity_html_editor layout to typed fields, so callers reach each
 * toolbar icon, the editor, the list and the scroll containers without their own findViewById
 * calls. A caller either inflates the layout through one of the inflate overloads or hands an
 * already inflated root to bind. Both routes end in bind, which looks up each required child by
 * id, stops at the first one not found and throws. Otherwise bind passes all the views
 * positionally into the constructor. The resulting object holds only final references and no other
 * state, and getRoot hands back the top ConstraintLayout of the tree.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.wasabeef.richeditor.RichEditor;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.ProgressMask;

/**
 * Holder of view references in which every field is assigned once in the constructor and never
 * reassigned. No field needs a later null check, because bind calls the constructor only after all
 * lookups have succeeded.
 */
public final class ActivityHtmlEditorBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same view object that was passed to bind, kept under the
   * narrower ConstraintLayout type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BannerTimerView bannerTimer;

  @NonNull
  public final ImageView closeIcon;

  /**
   * separator and divider are typed as plain View, so callers can use only View members on them
   * without casting.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final ImageView colorIcon;

  @NonNull
  public final ImageView codeIcon;

  @NonNull
  public final ImageView cropIcon;

  @NonNull
  public final ImageView boldIcon;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView doneIcon;

  @NonNull
  public final ImageView filterIcon;

  @NonNull
  public final ImageView fontIcon;

  /**
   * bottomGuideline and topGuideline are ConstraintLayout guidelines. They are bound like any
   * other child, so removing either from the layout makes bind throw.
   */
  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final ConstraintLayout formatLayout;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final ImageView italicIcon;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final ImageView indentIcon;

  /**
   * toolbarLayout and formatLayout are ConstraintLayouts nested below the root. They get their own
   * fields, but bind still finds them by searching from rootView, not from each other.
   */
  @NonNull
  public final ConstraintLayout toolbarLayout;

  @NonNull
  public final ImageView insertIcon;

  @NonNull
  public final ImageView linkIcon;

  @NonNull
  public final HorizontalScrollView footerScroll;

  /**
   * The rich text editing view from the richeditor library. Like every other field it is required,
   * so bind fails if the layout has nothing under this id.
   */
  @NonNull
  public final RichEditor htmlEditor;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView listIcon;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final ImageView outdentIcon;

  @NonNull
  public final ImageView previewIcon;

  @NonNull
  public final ImageView pauseIcon;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ImageView quoteIcon;

  @NonNull
  public final ImageView strikeIcon;

  @NonNull
  public final ImageView saveIcon;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final ProgressMask progressMask;

  @NonNull
  public final ImageView sizeIcon;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView stopIcon;

  @NonNull
  public final ImageView tableIcon;

  @NonNull
  public final ImageView undoIcon;

  @NonNull
  public final ImageView redoIcon;

  @NonNull
  public final ImageView underlineIcon;

  @NonNull
  public final ImageView alignCenterIcon;

  @NonNull
  public final ImageView alignLeftIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView alignRightIcon;

  @NonNull
  public final HorizontalScrollView toolbarScroll;

  @NonNull
  public final ImageView zoomInIcon;

  @NonNull
  public final ImageView zoomOutIcon;

  /**
   * Stores each argument in the field of the same name and does no checking of its own. Most
   * parameters share the type ImageView, so swapping two of them still compiles but binds the
   * wrong icon to a field. bind passes them in exactly the declared order.
   */
  public ActivityHtmlEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerTimerView bannerTimer, @NonNull ImageView closeIcon,
      @NonNull View separator, @NonNull ImageView colorIcon, @NonNull ImageView codeIcon,
      @NonNull ImageView cropIcon, @NonNull ImageView boldIcon, @NonNull ImageView clearIcon,
      @NonNull ImageView backIcon, @NonNull ImageView doneIcon, @NonNull ImageView filterIcon,
      @NonNull ImageView fontIcon, @NonNull Guideline bottomGuideline,
      @NonNull ConstraintLayout formatLayout, @NonNull Guideline topGuideline,
      @NonNull ImageView italicIcon, @NonNull ImageView imageIcon, @NonNull ImageView indentIcon,
      @NonNull ConstraintLayout toolbarLayout, @NonNull ImageView insertIcon,
      @NonNull ImageView linkIcon, @NonNull HorizontalScrollView footerScroll,
      @NonNull RichEditor htmlEditor, @NonNull View divider, @NonNull ImageView listIcon,
      @NonNull ImageView leftIcon, @NonNull ImageView moreIcon, @NonNull ImageView outdentIcon,
      @NonNull ImageView previewIcon, @NonNull ImageView pauseIcon, @NonNull ImageView playIcon,
      @NonNull ImageView quoteIcon, @NonNull ImageView strikeIcon, @NonNull ImageView saveIcon,
      @NonNull ImageView shareIcon, @NonNull ProgressMask progressMask,
      @NonNull ImageView sizeIcon, @NonNull RecyclerView recyclerView,
      @NonNull ImageView stopIcon, @NonNull ImageView tableIcon, @NonNull ImageView undoIcon,
      @NonNull ImageView redoIcon, @NonNull ImageView underlineIcon,
      @NonNull ImageView alignCenterIcon, @NonNull ImageView alignLeftIcon,
      @NonNull TextView titleText, @NonNull ImageView alignRightIcon,
      @NonNull HorizontalScrollView toolbarScroll, @NonNull ImageView zoomInIcon,
      @NonNull ImageView zoomOutIcon) {
    this.rootView = rootView;
    this.bannerTimer = bannerTimer;
    this.closeIcon = closeIcon;
    this.separator = separator;
    this.colorIcon = colorIcon;
    this.codeIcon = codeIcon;
    this.cropIcon = cropIcon;
    this.boldIcon = boldIcon;
    this.clearIcon = clearIcon;
    this.backIcon = backIcon;
    this.doneIcon = doneIcon;
    this.filterIcon = filterIcon;
    this.fontIcon = fontIcon;
    this.bottomGuideline = bottomGuideline;
    this.formatLayout = formatLayout;
    this.topGuideline = topGuideline;
    this.italicIcon = italicIcon;
    this.imageIcon = imageIcon;
    this.indentIcon = indentIcon;
    this.toolbarLayout = toolbarLayout;
    this.insertIcon = insertIcon;
    this.linkIcon = linkIcon;
    this.footerScroll = footerScroll;
    this.htmlEditor = htmlEditor;
    this.divider = divider;
    this.listIcon = listIcon;
    this.leftIcon = leftIcon;
    this.moreIcon = moreIcon;
    this.outdentIcon = outdentIcon;
    this.previewIcon = previewIcon;
    this.pauseIcon = pauseIcon;
    this.playIcon = playIcon;
    this.quoteIcon = quoteIcon;
    this.strikeIcon = strikeIcon;
    this.saveIcon = saveIcon;
    this.shareIcon = shareIcon;
    this.progressMask = progressMask;
    this.sizeIcon = sizeIcon;
    this.recyclerView = recyclerView;
    this.stopIcon = stopIcon;
    this.tableIcon = tableIcon;
    this.undoIcon = undoIcon;
    this.redoIcon = redoIcon;
    this.underlineIcon = underlineIcon;
    this.alignCenterIcon = alignCenterIcon;
    this.alignLeftIcon = alignLeftIcon;
    this.titleText = titleText;
    this.alignRightIcon = alignRightIcon;
    this.toolbarScroll = toolbarScroll;
    this.zoomInIcon = zoomInIcon;
    this.zoomOutIcon = zoomOutIcon;
  }

  /**
   * Satisfies ViewBinding by returning the same rootView instance on every call: the view that
   * inflate produced or that was handed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With a null parent, LayoutInflater cannot resolve
   * the root's layout parameters against a container, and the caller must add the returned root to
   * a hierarchy itself.
   */
  @NonNull
  public static ActivityHtmlEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With a null parent and attachToParent
   * true, inflation completes and then the call to parent.addView throws NullPointerException.
   */
  @NonNull
  public static ActivityHtmlEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. Passing parent
    // still lets it build layout parameters for the root from the parent. Attachment is done by
    // hand below, so bind always receives the layout root itself rather than the parent that an
    // attaching inflate call would return.
    View root = inflater.inflate(R.layout.activity_html_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView, so the view is already inside the parent. The
    // lookups search only below root, so the parent's other children are never matched.
    return bind(root);
  }

  /**
   * Resolves each required child of rootView in a fixed sequence. Each step writes the view's id
   * into id before the lookup and leaves the labeled block at the first null. Because id is
   * overwritten only on the way in, its value after the block is exactly the id of the first
   * missing view. Views later in the sequence are never looked up, so one call reports at most one
   * missing view.
   */
  @NonNull
  public static ActivityHtmlEditorBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A plain break out of this labeled block skips both the remaining lookups and the constructor
    // call. Control therefore reaches the throw below only when some view was not found. Falling
    // off the end of the block cannot happen, because the block ends in return.
    missingId: {
      id = 2131361892;
      // findChildViewById is generic, so its result is cast to the declared local type at this
      // assignment. If a view exists under this id but is of another class, the call fails with
      // ClassCastException instead of the missing-view exception.
      BannerTimerView bannerTimer = ViewBindings.findChildViewById(rootView, id);
      if (bannerTimer == null) {
        break missingId;
      }

      // Every later step follows the same pattern. A new required view needs its own id assignment
      // before its lookup, plus a matching constructor argument. Without the assignment, a failure
      // would be reported under the previous view's name.
      id = 2131361927;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = 2131361928;
      // The separator is looked up as a plain View, so any view class under this id is accepted
      // without a cast failure.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = 2131361938;
      ImageView colorIcon = ViewBindings.findChildViewById(rootView, id);
      if (colorIcon == null) {
        break missingId;
      }

      id = 2131361986;
      ImageView codeIcon = ViewBindings.findChildViewById(rootView, id);
      if (codeIcon == null) {
        break missingId;
      }

      id = 2131361988;
      ImageView cropIcon = ViewBindings.findChildViewById(rootView, id);
      if (cropIcon == null) {
        break missingId;
      }

      id = 2131361989;
      ImageView boldIcon = ViewBindings.findChildViewById(rootView, id);
      if (boldIcon == null) {
        break missingId;
      }

      id = 2131362054;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = 2131362058;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = 2131362059;
      ImageView doneIcon = ViewBindings.findChildViewById(rootView, id);
      if (doneIcon == null) {
        break missingId;
      }

      id = 2131362060;
      ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      id = 2131362065;
      ImageView fontIcon = ViewBindings.findChildViewById(rootView, id);
      if (fontIcon == null) {
        break missingId;
      }

      id = 2131362099;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = 2131362100;
      ConstraintLayout formatLayout = ViewBindings.findChildViewById(rootView, id);
      if (formatLayout == null) {
        break missingId;
      }

      id = 2131362346;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = 2131362349;
      ImageView italicIcon = ViewBindings.findChildViewById(rootView, id);
      if (italicIcon == null) {
        break missingId;
      }

      id = 2131362350;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = 2131362351;
      ImageView indentIcon = ViewBindings.findChildViewById(rootView, id);
      if (indentIcon == null) {
        break missingId;
      }

      id = 2131362363;
      ConstraintLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = 2131362374;
      ImageView insertIcon = ViewBindings.findChildViewById(rootView, id);
      if (insertIcon == null) {
        break missingId;
      }

      id = 2131362375;
      ImageView linkIcon = ViewBindings.findChildViewById(rootView, id);
      if (linkIcon == null) {
        break missingId;
      }

      id = 2131362380;
      HorizontalScrollView footerScroll = ViewBindings.findChildViewById(rootView, id);
      if (footerScroll == null) {
        break missingId;
      }

      id = 2131362387;
      // The same generic cast applies here. A RichEditor or a subclass of it under this id passes,
      // but any other view class fails at this assignment.
      RichEditor htmlEditor = ViewBindings.findChildViewById(rootView, id);
      if (htmlEditor == null) {
        break missingId;
      }

      id = 2131362388;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131362396;
      ImageView listIcon = ViewBindings.findChildViewById(rootView, id);
      if (listIcon == null) {
        break missingId;
      }

      id = 2131362401;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = 2131362435;
      ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = 2131362445;
      ImageView outdentIcon = ViewBindings.findChildViewById(rootView, id);
      if (outdentIcon == null) {
        break missingId;
      }

      id = 2131362446;
      ImageView previewIcon = ViewBindings.findChildViewById(rootView, id);
      if (previewIcon == null) {
        break missingId;
      }

      id = 2131362447;
      ImageView pauseIcon = ViewBindings.findChildViewById(rootView, id);
      if (pauseIcon == null) {
        break missingId;
      }

      id = 2131362474;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = 2131362512;
      ImageView quoteIcon = ViewBindings.findChildViewById(rootView, id);
      if (quoteIcon == null) {
        break missingId;
      }

      id = 2131362530;
      ImageView strikeIcon = ViewBindings.findChildViewById(rootView, id);
      if (strikeIcon == null) {
        break missingId;
      }

      id = 2131362664;
      ImageView saveIcon = ViewBindings.findChildViewById(rootView, id);
      if (saveIcon == null) {
        break missingId;
      }

      id = 2131362696;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = 2131362805;
      ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = 2131362839;
      ImageView sizeIcon = ViewBindings.findChildViewById(rootView, id);
      if (sizeIcon == null) {
        break missingId;
      }

      id = 2131362845;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131362889;
      ImageView stopIcon = ViewBindings.findChildViewById(rootView, id);
      if (stopIcon == null) {
        break missingId;
      }

      id = 2131362894;
      ImageView tableIcon = ViewBindings.findChildViewById(rootView, id);
      if (tableIcon == null) {
        break missingId;
      }

      id = 2131362974;
      ImageView undoIcon = ViewBindings.findChildViewById(rootView, id);
      if (undoIcon == null) {
        break missingId;
      }

      id = 2131362975;
      ImageView redoIcon = ViewBindings.findChildViewById(rootView, id);
      if (redoIcon == null) {
        break missingId;
      }

      id = 2131363015;
      ImageView underlineIcon = ViewBindings.findChildViewById(rootView, id);
      if (underlineIcon == null) {
        break missingId;
      }

      id = 2131363092;
      ImageView alignCenterIcon = ViewBindings.findChildViewById(rootView, id);
      if (alignCenterIcon == null) {
        break missingId;
      }

      id = 2131363093;
      ImageView alignLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (alignLeftIcon == null) {
        break missingId;
      }

      id = 2131363170;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363183;
      ImageView alignRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (alignRightIcon == null) {
        break missingId;
      }

      id = 2131363190;
      HorizontalScrollView toolbarScroll = ViewBindings.findChildViewById(rootView, id);
      if (toolbarScroll == null) {
        break missingId;
      }

      id = 2131363200;
      ImageView zoomInIcon = ViewBindings.findChildViewById(rootView, id);
      if (zoomInIcon == null) {
        break missingId;
      }

      id = 2131363201;
      ImageView zoomOutIcon = ViewBindings.findChildViewById(rootView, id);
      if (zoomOutIcon == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The cast assumes the top element of the
      // layout is a ConstraintLayout, and nothing checks this beforehand. A root of another class
      // therefore fails here with ClassCastException, after all child lookups have already
      // succeeded.
      return new ActivityHtmlEditorBinding((ConstraintLayout) rootView, bannerTimer,
          closeIcon, separator, colorIcon, codeIcon, cropIcon, boldIcon, clearIcon, backIcon,
          doneIcon, filterIcon, fontIcon, bottomGuideline, formatLayout, topGuideline, italicIcon,
          imageIcon, indentIcon, toolbarLayout, insertIcon, linkIcon, footerScroll, htmlEditor,
          divider, listIcon, leftIcon, moreIcon, outdentIcon, previewIcon, pauseIcon, playIcon,
          quoteIcon, strikeIcon, saveIcon, shareIcon, progressMask, sizeIcon, recyclerView,
          stopIcon, tableIcon, undoIcon, redoIcon, underlineIcon, alignCenterIcon, alignLeftIcon,
          titleText, alignRightIcon, toolbarScroll, zoomInIcon, zoomOutIcon);
    }
    // Turns the numeric id back into a readable name for the message. For example, if the first
    // null comes from the closeIcon lookup, id still holds the value assigned just before that
    // lookup. The message then names that resource in package:type/entry form. getResourceName
    // itself throws Resources.NotFoundException if the id is unknown to rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown rather than null returned, so the @NonNull result of bind holds on
    // every normal return. That includes the two inflate overloads, which return bind's result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
