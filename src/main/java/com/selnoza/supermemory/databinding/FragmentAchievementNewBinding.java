/*
 * Binds the newer achievement fragment layout, with two CircularProgressIndicator layers and
 * several text labels, to typed fields. inflate builds the tree from fragment_achievement_new and
 * passes its root to bind. bind checks twelve child views by id in a fixed order inside a labelled
 * block; reaching the constructor means all of them exist, while the first absent one ends the
 * block and is reported by resource name in a NullPointerException. The root is cast to
 * ConstraintLayout and kept as rootView.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.selnoza.supermemory.R;

/**
 * View binding for the new achievement fragment layout.
 */
public final class FragmentAchievementNewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Looked up under circle_layer1; circleLayer2 is a separate indicator with its own id.
   */
  @NonNull
  public final CircularProgressIndicator circleLayer1;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final TextView pointsText;

  @NonNull
  public final TextView rankText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final CircularProgressIndicator circleLayer2;

  @NonNull
  public final TextView activeDaysText;

  @NonNull
  public final TextView totalCount;

  @NonNull
  public final TextView validDateText;

  @NonNull
  public final TextView inactiveRemarkText;

  @NonNull
  public final View bottomSeparator;

  /**
   * Plain field assignment in parameter order; the null checks live only in bind.
   */
  public FragmentAchievementNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularProgressIndicator circleLayer1, @NonNull TextView levelText,
      @NonNull TextView pointsText, @NonNull TextView rankText, @NonNull TextView nameText,
      @NonNull Guideline guideline2, @NonNull CircularProgressIndicator circleLayer2,
      @NonNull TextView activeDaysText, @NonNull TextView totalCount, @NonNull TextView validDateText,
      @NonNull TextView inactiveRemarkText, @NonNull View bottomSeparator) {
    this.rootView = rootView;
    this.circleLayer1 = circleLayer1;
    this.levelText = levelText;
    this.pointsText = pointsText;
    this.rankText = rankText;
    this.nameText = nameText;
    this.guideline2 = guideline2;
    this.circleLayer2 = circleLayer2;
    this.activeDaysText = activeDaysText;
    this.totalCount = totalCount;
    this.validDateText = validDateText;
    this.inactiveRemarkText = inactiveRemarkText;
    this.bottomSeparator = bottomSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAchievementNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when attachToParent is true the root is added by hand, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_achievement_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAchievementNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // id is reassigned before every lookup, so after a break it still names the view that was not
    // found.
    missingId: {
      id = R.id.circle_layer1;
      CircularProgressIndicator circleLayer1 = ViewBindings.findChildViewById(rootView, id);
      if (circleLayer1 == null) {
        break missingId;
      }

      id = R.id.level_text;
      TextView levelText = ViewBindings.findChildViewById(rootView, id);
      if (levelText == null) {
        break missingId;
      }

      id = R.id.points_text;
      TextView pointsText = ViewBindings.findChildViewById(rootView, id);
      if (pointsText == null) {
        break missingId;
      }

      id = R.id.rank_text;
      TextView rankText = ViewBindings.findChildViewById(rootView, id);
      if (rankText == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The Guideline is checked like any widget; if it is absent from the layout, binding fails
      // the same way.
      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.circle_layer2;
      CircularProgressIndicator circleLayer2 = ViewBindings.findChildViewById(rootView, id);
      if (circleLayer2 == null) {
        break missingId;
      }

      id = R.id.active_days_text;
      TextView activeDaysText = ViewBindings.findChildViewById(rootView, id);
      if (activeDaysText == null) {
        break missingId;
      }

      id = R.id.total_count;
      TextView totalCount = ViewBindings.findChildViewById(rootView, id);
      if (totalCount == null) {
        break missingId;
      }

      id = R.id.valid_date_text;
      TextView validDateText = ViewBindings.findChildViewById(rootView, id);
      if (validDateText == null) {
        break missingId;
      }

      id = R.id.inactive_remark_text;
      TextView inactiveRemarkText = ViewBindings.findChildViewById(rootView, id);
      if (inactiveRemarkText == null) {
        break missingId;
      }

      id = R.id.bottom_separator;
      View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparator == null) {
        break missingId;
      }

      // Twelve checked views plus the cast root fill the thirteen constructor arguments; the cast
      // throws ClassCastException if the root is another type.
      return new FragmentAchievementNewBinding((ConstraintLayout) rootView, circleLayer1, levelText,
          pointsText, rankText, nameText, guideline2, circleLayer2, activeDaysText, totalCount,
          validDateText, inactiveRemarkText, bottomSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends in the resource name, e.g. a missing rank_text ends in id/rank_text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
