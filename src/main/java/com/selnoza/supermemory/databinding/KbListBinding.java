/*
 * Binds the kb_list layout to typed view references. Inflate builds the tree from
 * R.layout.kb_list, optionally adds it to a parent and hands the root to bind. Bind looks up
 * fifteen required child views in a fixed order and passes them, with the root, to the
 * constructor. Every field is final and set once, so a binding reflects the tree as it stood when
 * bind ran. If any required view is absent, bind throws, so it never returns a binding with a view
 * missing.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.UnavailableView;

public final class KbListBinding implements ViewBinding {
  /**
   * Top-level view of the layout and the value getRoot returns; bind fills it by casting the view
   * it receives, so that view has to be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final DrawableTextView addKnowledgebaseTextButton;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final CardView kanbanInfoLayout;

  @NonNull
  public final UnavailableView knowledgebaseListUnavailableLayout;

  @NonNull
  public final LinearLayout layAdd;

  @NonNull
  public final CardView manageKanbanLayout;

  @NonNull
  public final ImageView noKnowledgebaseImgLayout;

  @NonNull
  public final ConstraintLayout noListLayout;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final TextView packageTitle;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView textView45;

  public KbListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addIcon,
      @NonNull DrawableTextView addKnowledgebaseTextButton, @NonNull ImageView arrowIcon,
      @NonNull ConstraintLayout content, @NonNull RecyclerView itemList,
      @NonNull CardView kanbanInfoLayout, @NonNull UnavailableView knowledgebaseListUnavailableLayout,
      @NonNull LinearLayout layAdd, @NonNull CardView manageKanbanLayout,
      @NonNull ImageView noKnowledgebaseImgLayout, @NonNull ConstraintLayout noListLayout,
      @NonNull LinearLayout optionsLayout, @NonNull TextView packageTitle, @NonNull View separator,
      @NonNull TextView textView45) {
    this.rootView = rootView;
    this.addIcon = addIcon;
    this.addKnowledgebaseTextButton = addKnowledgebaseTextButton;
    this.arrowIcon = arrowIcon;
    this.content = content;
    this.itemList = itemList;
    this.kanbanInfoLayout = kanbanInfoLayout;
    this.knowledgebaseListUnavailableLayout = knowledgebaseListUnavailableLayout;
    this.layAdd = layAdd;
    this.manageKanbanLayout = manageKanbanLayout;
    this.noKnowledgebaseImgLayout = noKnowledgebaseImgLayout;
    this.noListLayout = noListLayout;
    this.optionsLayout = optionsLayout;
    this.packageTitle = packageTitle;
    this.separator = separator;
    this.textView45 = textView45;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false even when attaching, so parent only supplies layout
   * parameters during inflation and the returned view is the layout's own root, not the parent;
   * attachment is then done by addView. When attachToParent is true, parent has to be non-null
   * because addView is called on it.
   */
  @NonNull
  public static KbListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.kb_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The new root goes straight to bind, so a layout lacking any required ID fails here with
    // bind's exception.
    return bind(root);
  }

  /**
   * Also wraps a view inflated elsewhere; ViewBindings.findChildViewById searches the views below
   * rootView and never matches rootView itself.
   */
  @NonNull
  public static KbListBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by resource name.
    int id;
    // Each break leaves this labeled block, skipping the return and falling through to the throw
    // with id still holding the failed ID. Lookups run in the order written, so when several views
    // are absent only the first checked is reported; if addIcon and textView45 were both missing,
    // the message would name addIcon's ID.
    missingId: {
      id = 2131361809;
      ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = 2131361816;
      DrawableTextView addKnowledgebaseTextButton = ViewBindings.findChildViewById(rootView, id);
      if (addKnowledgebaseTextButton == null) {
        break missingId;
      }

      id = 2131361880;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = 2131361964;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = 2131361974;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = 2131362129;
      CardView kanbanInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (kanbanInfoLayout == null) {
        break missingId;
      }

      id = 2131362130;
      UnavailableView knowledgebaseListUnavailableLayout = ViewBindings.findChildViewById(rootView, id);
      if (knowledgebaseListUnavailableLayout == null) {
        break missingId;
      }

      id = 2131362132;
      LinearLayout layAdd = ViewBindings.findChildViewById(rootView, id);
      if (layAdd == null) {
        break missingId;
      }

      id = 2131362148;
      CardView manageKanbanLayout = ViewBindings.findChildViewById(rootView, id);
      if (manageKanbanLayout == null) {
        break missingId;
      }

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

      id = 2131362372;
      LinearLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = 2131362373;
      TextView packageTitle = ViewBindings.findChildViewById(rootView, id);
      if (packageTitle == null) {
        break missingId;
      }

      id = 2131362511;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = 2131362583;
      TextView textView45 = ViewBindings.findChildViewById(rootView, id);
      if (textView45 == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout, even though every child was found.
      return new KbListBinding((ConstraintLayout) rootView, addIcon, addKnowledgebaseTextButton,
          arrowIcon, content, itemList, kanbanInfoLayout, knowledgebaseListUnavailableLayout,
          layAdd, manageKanbanLayout, noKnowledgebaseImgLayout, noListLayout, optionsLayout,
          packageTitle, separator, textView45);
    }
    // getResourceName yields the full package:type/entry form of the ID left in id, which is what
    // the message ends with.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
