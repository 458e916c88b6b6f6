/*
 * Binds the kb_list_editor layout to typed view references. Either inflate overload builds the
 * tree from R.layout.kb_list_editor, optionally attaches it and passes the root to bind. Bind
 * finds twenty-three required child views in a fixed order before calling the constructor. The
 * fields are final, so the binding holds the views found at bind time. Several lookups use the
 * same IDs as KbListBinding, so those views carry the same resource names in both layouts while
 * each class binds them independently.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.common.ColorPicker;

public final class KbListEditorBinding implements ViewBinding {
  /**
   * Root of the layout returned by getRoot, filled by casting the view bind receives to
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowIcon;

  /**
   * Declared as the app's BannerTimerView, so the view found under its ID has to be of that class
   * or a subclass.
   */
  @NonNull
  public final BannerTimerView banner;

  @NonNull
  public final ConstraintLayout topColorLayout;

  /**
   * One of two ColorPicker fields; bind resolves each under its own ID, so they refer to separate
   * widgets.
   */
  @NonNull
  public final ColorPicker topColorPicker;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final ConstraintLayout secondColorLayout;

  @NonNull
  public final ColorPicker secondColorPicker;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final ImageView noKnowledgebaseImgLayout;

  @NonNull
  public final ConstraintLayout noListLayout;

  @NonNull
  public final ImageView colorIcon;

  @NonNull
  public final TextView countText;

  @NonNull
  public final CardView colorCard;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final TextView secondCountText;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final TextView thirdCountText;

  @NonNull
  public final EditText contentText;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * Stores every argument as given with no null or type checks; bind verifies that each view
   * exists before calling it, so a direct caller has to do the same.
   */
  public KbListEditorBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowIcon,
      @NonNull BannerTimerView banner, @NonNull ConstraintLayout topColorLayout,
      @NonNull ColorPicker topColorPicker, @NonNull TextView titleText,
      @NonNull ImageView closeIcon, @NonNull Button confirmButton,
      @NonNull ConstraintLayout secondColorLayout, @NonNull ColorPicker secondColorPicker,
      @NonNull ConstraintLayout itemLayout, @NonNull RecyclerView itemList,
      @NonNull ImageView noKnowledgebaseImgLayout, @NonNull ConstraintLayout noListLayout,
      @NonNull ImageView colorIcon, @NonNull TextView countText, @NonNull CardView colorCard,
      @NonNull ImageView deleteIcon, @NonNull TextView secondCountText,
      @NonNull ImageView leftIcon, @NonNull TextView thirdCountText,
      @NonNull EditText contentText, @NonNull Button secondButton,
      @NonNull ConstraintLayout bottomLayout) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.banner = banner;
    this.topColorLayout = topColorLayout;
    this.topColorPicker = topColorPicker;
    this.titleText = titleText;
    this.closeIcon = closeIcon;
    this.confirmButton = confirmButton;
    this.secondColorLayout = secondColorLayout;
    this.secondColorPicker = secondColorPicker;
    this.itemLayout = itemLayout;
    this.itemList = itemList;
    this.noKnowledgebaseImgLayout = noKnowledgebaseImgLayout;
    this.noListLayout = noListLayout;
    this.colorIcon = colorIcon;
    this.countText = countText;
    this.colorCard = colorCard;
    this.deleteIcon = deleteIcon;
    this.secondCountText = secondCountText;
    this.leftIcon = leftIcon;
    this.thirdCountText = thirdCountText;
    this.contentText = contentText;
    this.secondButton = secondButton;
    this.bottomLayout = bottomLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attachment, so the root gets no parent-derived layout
   * parameters and the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static KbListEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater regardless of attachToParent so the layout's root view, not
   * parent, is what bind receives; when attachToParent is true, parent has to be non-null for
   * addView.
   */
  @NonNull
  public static KbListEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kb_list_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves views with ViewBindings.findChildViewById, which searches beneath rootView and skips
   * rootView itself, so the root cannot stand in for any required view.
   */
  @NonNull
  public static KbListEditorBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by resource name.
    int id;
    // A break exits this block past the return to the throw below, with id naming the view that
    // failed; because lookups follow the written order, arrowIcon is checked first and
    // bottomLayout last, and only the first missing one is reported.
    missingId: {
      id = 2131361880;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = 2131361892;
      // Assigning the generic result to BannerTimerView casts it, so a view of another class under
      // this ID throws ClassCastException here rather than the missing-view exception.
      BannerTimerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = 2131361925;
      ConstraintLayout topColorLayout = ViewBindings.findChildViewById(rootView, id);
      if (topColorLayout == null) {
        break missingId;
      }

      id = 2131361926;
      ColorPicker topColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (topColorPicker == null) {
        break missingId;
      }

      id = 2131361961;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362054;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = 2131362179;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = 2131362356;
      ConstraintLayout secondColorLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondColorLayout == null) {
        break missingId;
      }

      id = 2131362357;
      ColorPicker secondColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (secondColorPicker == null) {
        break missingId;
      }

      id = 2131362359;
      ConstraintLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = 2131362360;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      // Same ID as KbListBinding uses for noKnowledgebaseImgLayout; arrowIcon and noListLayout
      // also match that class, while itemList here uses a different ID.
      id = 2131362361;
      ImageView noKnowledgebaseImgLayout = ViewBindings.findChildViewById(rootView, id);
      if (noKnowledgebaseImgLayout == null) {
        break missingId;
      }

      id = 2131362367;
      ConstraintLayout noListLayout = ViewBindings.findChildViewById(rootView, id);
      if (noListLayout == null) {
        break missingId;
      }

      id = 2131362479;
      ImageView colorIcon = ViewBindings.findChildViewById(rootView, id);
      if (colorIcon == null) {
        break missingId;
      }

      id = 2131362480;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131362481;
      CardView colorCard = ViewBindings.findChildViewById(rootView, id);
      if (colorCard == null) {
        break missingId;
      }

      id = 2131362482;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = 2131362483;
      TextView secondCountText = ViewBindings.findChildViewById(rootView, id);
      if (secondCountText == null) {
        break missingId;
      }

      id = 2131362484;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = 2131362485;
      TextView thirdCountText = ViewBindings.findChildViewById(rootView, id);
      if (thirdCountText == null) {
        break missingId;
      }

      id = 2131362581;
      EditText contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = 2131362906;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131363186;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // Runs only when all twenty-three lookups found a view; the root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new KbListEditorBinding((ConstraintLayout) rootView, arrowIcon, banner,
          topColorLayout, topColorPicker, titleText, closeIcon, confirmButton, secondColorLayout,
          secondColorPicker, itemLayout, itemList, noKnowledgebaseImgLayout, noListLayout,
          colorIcon, countText, colorCard, deleteIcon, secondCountText, leftIcon, thirdCountText,
          contentText, secondButton, bottomLayout);
    }
    // getResourceName turns the ID left by the failed lookup into its package:type/entry name, so
    // the message names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Signalled as NullPointerException, in line with the @NonNull fields the missing view would
    // have left null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
