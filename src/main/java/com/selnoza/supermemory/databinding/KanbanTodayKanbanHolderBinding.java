package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

/**
 * View binding for kanban_today_kanban_holder: one kanban page with its title and card list.
 */
public final class KanbanTodayKanbanHolderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView cardsRecycler;

  @NonNull
  public final TextView kanbanTitle;

  public KanbanTodayKanbanHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView cardsRecycler,
      @NonNull TextView kanbanTitle) {
    this.rootView = rootView;
    this.cardsRecycler = cardsRecycler;
    this.kanbanTitle = kanbanTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KanbanTodayKanbanHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KanbanTodayKanbanHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kanban_today_kanban_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KanbanTodayKanbanHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cards_recycler;
      RecyclerView cardsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (cardsRecycler == null) {
        break missingId;
      }

      id = R.id.kanban_title;
      TextView kanbanTitle = ViewBindings.findChildViewById(rootView, id);
      if (kanbanTitle == null) {
        break missingId;
      }

      return new KanbanTodayKanbanHolderBinding((ConstraintLayout) rootView, cardsRecycler, kanbanTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
