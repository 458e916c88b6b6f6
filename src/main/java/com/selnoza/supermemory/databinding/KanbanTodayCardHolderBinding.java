package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

/**
 * View binding for kanban_today_card_holder: one card row with its list title and checklists.
 */
public final class KanbanTodayCardHolderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cardDesc;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final ConstraintLayout cardContainer;

  @NonNull
  public final RecyclerView checklistsRecycler;

  @NonNull
  public final CheckBox doneCheck;

  @NonNull
  public final TextView listTitle;

  public KanbanTodayCardHolderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cardDesc,
      @NonNull TextView cardTitle,
      @NonNull ConstraintLayout cardContainer,
      @NonNull RecyclerView checklistsRecycler,
      @NonNull CheckBox doneCheck,
      @NonNull TextView listTitle) {
    this.rootView = rootView;
    this.cardDesc = cardDesc;
    this.cardTitle = cardTitle;
    this.cardContainer = cardContainer;
    this.checklistsRecycler = checklistsRecycler;
    this.doneCheck = doneCheck;
    this.listTitle = listTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KanbanTodayCardHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KanbanTodayCardHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kanban_today_card_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KanbanTodayCardHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_desc;
      TextView cardDesc = ViewBindings.findChildViewById(rootView, id);
      if (cardDesc == null) {
        break missingId;
      }

      id = R.id.card_title;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.card_container;
      ConstraintLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.checklists_recycler;
      RecyclerView checklistsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (checklistsRecycler == null) {
        break missingId;
      }

      id = R.id.done_check;
      CheckBox doneCheck = ViewBindings.findChildViewById(rootView, id);
      if (doneCheck == null) {
        break missingId;
      }

      id = R.id.list_title;
      TextView listTitle = ViewBindings.findChildViewById(rootView, id);
      if (listTitle == null) {
        break missingId;
      }

      return new KanbanTodayCardHolderBinding((LinearLayout) rootView, cardDesc, cardTitle, cardContainer, checklistsRecycler, doneCheck, listTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
