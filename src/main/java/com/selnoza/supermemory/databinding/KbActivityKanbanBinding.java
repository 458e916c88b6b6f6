package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.LightSpotView;
import com.selnoza.supermemory.java.common.ProgressMask;

/**
 * Binding for R.layout.kb_activity_kanban. It includes the app's own BannerTimerView,
 * LightSpotView and ProgressMask types, so the layout must declare those exact classes under the
 * matching ids.
 */
public final class KbActivityKanbanBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BannerTimerView bannerTimer;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final Button addButton;

  @NonNull
  public final LightSpotView lightSpot;

  @NonNull
  public final RecyclerView boardList;

  @NonNull
  public final ViewPager2 boardPager;

  @NonNull
  public final ProgressMask progressMask;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final ConstraintLayout footerLayout;

  public KbActivityKanbanBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerTimerView bannerTimer, @NonNull ConstraintLayout headerLayout,
      @NonNull TextView titleView, @NonNull ImageView menuIcon, @NonNull Button addButton,
      @NonNull LightSpotView lightSpot, @NonNull RecyclerView boardList,
      @NonNull ViewPager2 boardPager, @NonNull ProgressMask progressMask,
      @NonNull ConstraintLayout emptyLayout, @NonNull ImageView emptyIcon,
      @NonNull ConstraintLayout footerLayout) {
    this.rootView = rootView;
    this.bannerTimer = bannerTimer;
    this.headerLayout = headerLayout;
    this.titleView = titleView;
    this.menuIcon = menuIcon;
    this.addButton = addButton;
    this.lightSpot = lightSpot;
    this.boardList = boardList;
    this.boardPager = boardPager;
    this.progressMask = progressMask;
    this.emptyLayout = emptyLayout;
    this.emptyIcon = emptyIcon;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent and no attaching, as used when the root becomes a whole
   * screen's content view.
   */
  @NonNull
  public static KbActivityKanbanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done after inflating so bind() sees the layout root. attachToParent true with a
   * null parent throws.
   */
  @NonNull
  public static KbActivityKanbanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kb_activity_kanban, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks twelve ids in a fixed order, from bannerTimer through footerLayout. The ids mix
   * camelCase and snake_case names, so they must match the layout exactly. The first missing id is
   * reported.
   */
  @NonNull
  public static KbActivityKanbanBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.bannerTimer;
      BannerTimerView bannerTimer = ViewBindings.findChildViewById(rootView, id);
      if (bannerTimer == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.menuIcon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.addButton;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.light_spot;
      LightSpotView lightSpot = ViewBindings.findChildViewById(rootView, id);
      if (lightSpot == null) {
        break missingId;
      }

      id = R.id.board_list;
      RecyclerView boardList = ViewBindings.findChildViewById(rootView, id);
      if (boardList == null) {
        break missingId;
      }

      id = R.id.board_pager;
      ViewPager2 boardPager = ViewBindings.findChildViewById(rootView, id);
      if (boardPager == null) {
        break missingId;
      }

      id = R.id.progress_mask;
      ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.emptyIcon;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // Reached only when all twelve views were found; the cast requires a ConstraintLayout root.
      return new KbActivityKanbanBinding((ConstraintLayout) rootView, bannerTimer, headerLayout,
          titleView, menuIcon, addButton, lightSpot, boardList, boardPager, progressMask,
          emptyLayout, emptyIcon, footerLayout);
    }
    // Reached only through a break, with id holding the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
