/*
 * Holds typed references to every view the fragment_mine layout must contain, so callers reach
 * those views without their own lookups. inflate builds the tree from that layout and delegates to
 * bind, which walks a fixed list of literal view IDs and resolves each one to a descendant of the
 * root. The first ID with no matching descendant ends the walk and becomes a NullPointerException
 * that names it. When every ID resolves, the views go to the constructor in lookup order, and the
 * holder keeps them and exposes the root through getRoot.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * The outermost view of the tree; bind casts whatever view it receives to this type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This is the first view bind resolves; if it is absent, no other lookup runs.
   */
  @NonNull
  public final ImageView actionsIcon;

  @NonNull
  public final TextView actionsLabel;

  @NonNull
  public final ConstraintLayout actionsLayout;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView avatarName;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final TextView badgeLabel;

  @NonNull
  public final ImageView bannerIcon;

  @NonNull
  public final ImageView bottomIcon;

  @NonNull
  public final TextView bottomLabel;

  @NonNull
  public final ImageView crownIcon;

  @NonNull
  public final TextView crownLabel;

  @NonNull
  public final AppCompatButton ctaButton;

  @NonNull
  public final ImageView ctaIcon;

  @NonNull
  public final TextView ctaLabel;

  @NonNull
  public final TextView detailsLabel;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView favoriteIcon;

  @NonNull
  public final TextView favoriteLabel;

  /**
   * Only the reference to the container is kept here; binding performs no fragment transactions on
   * it.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ImageView goalIcon;

  @NonNull
  public final ImageView goalImage;

  @NonNull
  public final ImageView historyIcon;

  @NonNull
  public final TextView historyLabel;

  @NonNull
  public final ImageView logoutIcon;

  @NonNull
  public final TextView logoutLabel;

  @NonNull
  public final ImageView medalIcon;

  @NonNull
  public final TextView medalLabel;

  @NonNull
  public final CardView profileCard;

  @NonNull
  public final ImageView profileCardArrow;

  @NonNull
  public final ImageView profileCardBadge;

  @NonNull
  public final ImageView profileCardImage;

  @NonNull
  public final TextView profileCardTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView progressEndIcon;

  @NonNull
  public final TextView progressEndLabel;

  @NonNull
  public final ImageView progressIcon;

  @NonNull
  public final TextView progressLabel;

  @NonNull
  public final ConstraintLayout progressLayout;

  @NonNull
  public final ImageView progressStartIcon;

  @NonNull
  public final TextView progressStartLabel;

  @NonNull
  public final ImageView rankIcon;

  @NonNull
  public final ImageView rankImage;

  @NonNull
  public final TextView rankLabel;

  @NonNull
  public final ConstraintLayout rankLayout;

  /**
   * Resolved last in bind, so a missing scroll view is reported only when every earlier view
   * exists.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView settingsIcon;

  @NonNull
  public final TextView settingsLabel;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final TextView shareLabel;

  @NonNull
  public final ImageView statsIcon;

  @NonNull
  public final TextView statsLabel;

  @NonNull
  public final ConstraintLayout statsLayout;

  @NonNull
  public final ImageView trophyIcon;

  @NonNull
  public final TextView trophyLabel;

  @NonNull
  public final TextView versionLabel;

  /**
   * Parameter order follows bind's lookup order, not the field order above. Many neighbouring
   * parameters share a type (ImageView, TextView), so swapping two arguments still compiles and
   * silently binds the wrong views. Arguments are stored as given, with no checks beyond the
   * annotations.
   */
  public FragmentMineBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView actionsIcon,
      @NonNull TextView actionsLabel, @NonNull CardView profileCard,
      @NonNull ImageView profileCardArrow, @NonNull ImageView profileCardBadge,
      @NonNull ImageView profileCardImage, @NonNull TextView profileCardTitle,
      @NonNull ConstraintLayout actionsLayout, @NonNull ImageView avatarImage,
      @NonNull TextView avatarName, @NonNull ConstraintLayout progressLayout,
      @NonNull ImageView progressStartIcon, @NonNull TextView progressStartLabel,
      @NonNull ImageView progressIcon, @NonNull TextView progressLabel,
      @NonNull ImageView progressEndIcon, @NonNull TextView progressEndLabel,
      @NonNull ImageView badgeIcon, @NonNull TextView badgeLabel, @NonNull ImageView bottomIcon,
      @NonNull TextView bottomLabel, @NonNull ImageView crownIcon, @NonNull TextView crownLabel,
      @NonNull ImageView goalIcon, @NonNull FragmentContainerView fragmentContainer,
      @NonNull ImageView goalImage, @NonNull ConstraintLayout rankLayout,
      @NonNull ImageView ctaIcon, @NonNull TextView ctaLabel, @NonNull AppCompatButton ctaButton,
      @NonNull ImageView favoriteIcon, @NonNull TextView favoriteLabel, @NonNull View divider,
      @NonNull ConstraintLayout statsLayout, @NonNull ImageView statsIcon,
      @NonNull TextView statsLabel, @NonNull ImageView historyIcon, @NonNull TextView historyLabel,
      @NonNull ImageView logoutIcon, @NonNull TextView logoutLabel,
      @NonNull ProgressBar progressBar, @NonNull ImageView bannerIcon, @NonNull ImageView rankIcon,
      @NonNull ImageView rankImage, @NonNull TextView rankLabel, @NonNull ImageView medalIcon,
      @NonNull TextView medalLabel, @NonNull ImageView settingsIcon,
      @NonNull TextView settingsLabel, @NonNull ImageView shareIcon, @NonNull TextView shareLabel,
      @NonNull ImageView trophyIcon, @NonNull TextView trophyLabel,
      @NonNull TextView versionLabel, @NonNull LinearLayout detailsLayout,
      @NonNull TextView detailsLabel, @NonNull NestedScrollView scrollView) {
    // Each field is final and written once here, so a binding never points at other views after
    // construction.
    this.rootView = rootView;
    this.actionsIcon = actionsIcon;
    this.actionsLabel = actionsLabel;
    this.actionsLayout = actionsLayout;
    this.avatarImage = avatarImage;
    this.avatarName = avatarName;
    this.badgeIcon = badgeIcon;
    this.badgeLabel = badgeLabel;
    this.bannerIcon = bannerIcon;
    this.bottomIcon = bottomIcon;
    this.bottomLabel = bottomLabel;
    this.crownIcon = crownIcon;
    this.crownLabel = crownLabel;
    this.ctaButton = ctaButton;
    this.ctaIcon = ctaIcon;
    this.ctaLabel = ctaLabel;
    this.detailsLabel = detailsLabel;
    this.detailsLayout = detailsLayout;
    this.divider = divider;
    this.favoriteIcon = favoriteIcon;
    this.favoriteLabel = favoriteLabel;
    this.fragmentContainer = fragmentContainer;
    this.goalIcon = goalIcon;
    this.goalImage = goalImage;
    this.historyIcon = historyIcon;
    this.historyLabel = historyLabel;
    this.logoutIcon = logoutIcon;
    this.logoutLabel = logoutLabel;
    this.medalIcon = medalIcon;
    this.medalLabel = medalLabel;
    this.profileCard = profileCard;
    this.profileCardArrow = profileCardArrow;
    this.profileCardBadge = profileCardBadge;
    this.profileCardImage = profileCardImage;
    this.profileCardTitle = profileCardTitle;
    this.progressBar = progressBar;
    this.progressEndIcon = progressEndIcon;
    this.progressEndLabel = progressEndLabel;
    this.progressIcon = progressIcon;
    this.progressLabel = progressLabel;
    this.progressLayout = progressLayout;
    this.progressStartIcon = progressStartIcon;
    this.progressStartLabel = progressStartLabel;
    this.rankIcon = rankIcon;
    this.rankImage = rankImage;
    this.rankLabel = rankLabel;
    this.rankLayout = rankLayout;
    this.scrollView = scrollView;
    this.settingsIcon = settingsIcon;
    this.settingsLabel = settingsLabel;
    this.shareIcon = shareIcon;
    this.shareLabel = shareLabel;
    this.statsIcon = statsIcon;
    this.statsLabel = statsLabel;
    this.statsLayout = statsLayout;
    this.trophyIcon = trophyIcon;
    this.trophyLabel = trophyLabel;
    this.versionLabel = versionLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that bind received, typed as ConstraintLayout rather than View.
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build LayoutParams for the root; the inflater does not attach it.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // Attaching after inflation lets addView use the LayoutParams already built from parent. A
    // null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind works the same whether or not the root was attached, because its lookups search only
    // the root's descendants.
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that the error path after the block can read the
    // last value assigned.
    int id;
    // Lookups run in ascending numeric ID order, and the first null breaks out, so later IDs are
    // never searched. For example, if profileCardBadge is missing, id holds 2131361869 at the
    // break, and profileCardImage through scrollView are never looked up.
    missingId: {
      id = 2131361794;
      // findChildViewById searches only the root's descendants, not the root itself, and returns
      // null when none of them carries the ID. Its result is cast to the declared type at the
      // assignment. A view of another class under the ID therefore throws ClassCastException here
      // instead of reaching the missing-view error.
      ImageView actionsIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionsIcon == null) {
        break missingId;
      }

      id = 2131361795;
      TextView actionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (actionsLabel == null) {
        break missingId;
      }

      id = 2131361867;
      CardView profileCard = ViewBindings.findChildViewById(rootView, id);
      if (profileCard == null) {
        break missingId;
      }

      id = 2131361868;
      ImageView profileCardArrow = ViewBindings.findChildViewById(rootView, id);
      if (profileCardArrow == null) {
        break missingId;
      }

      id = 2131361869;
      ImageView profileCardBadge = ViewBindings.findChildViewById(rootView, id);
      if (profileCardBadge == null) {
        break missingId;
      }

      id = 2131361909;
      ImageView profileCardImage = ViewBindings.findChildViewById(rootView, id);
      if (profileCardImage == null) {
        break missingId;
      }

      id = 2131361911;
      TextView profileCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (profileCardTitle == null) {
        break missingId;
      }

      id = 2131361918;
      // The view looked up here is itself a ConstraintLayout. Views nested inside it are still
      // found, because the search reaches every descendant of the root, however deep.
      ConstraintLayout actionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionsLayout == null) {
        break missingId;
      }

      id = 2131361919;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131361920;
      TextView avatarName = ViewBindings.findChildViewById(rootView, id);
      if (avatarName == null) {
        break missingId;
      }

      id = 2131361942;
      ConstraintLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = 2131361943;
      ImageView progressStartIcon = ViewBindings.findChildViewById(rootView, id);
      if (progressStartIcon == null) {
        break missingId;
      }

      id = 2131361944;
      TextView progressStartLabel = ViewBindings.findChildViewById(rootView, id);
      if (progressStartLabel == null) {
        break missingId;
      }

      id = 2131362007;
      ImageView progressIcon = ViewBindings.findChildViewById(rootView, id);
      if (progressIcon == null) {
        break missingId;
      }

      id = 2131362008;
      TextView progressLabel = ViewBindings.findChildViewById(rootView, id);
      if (progressLabel == null) {
        break missingId;
      }

      id = 2131362086;
      ImageView progressEndIcon = ViewBindings.findChildViewById(rootView, id);
      if (progressEndIcon == null) {
        break missingId;
      }

      id = 2131362087;
      TextView progressEndLabel = ViewBindings.findChildViewById(rootView, id);
      if (progressEndLabel == null) {
        break missingId;
      }

      id = 2131362096;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = 2131362097;
      TextView badgeLabel = ViewBindings.findChildViewById(rootView, id);
      if (badgeLabel == null) {
        break missingId;
      }

      id = 2131362175;
      ImageView bottomIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottomIcon == null) {
        break missingId;
      }

      id = 2131362176;
      TextView bottomLabel = ViewBindings.findChildViewById(rootView, id);
      if (bottomLabel == null) {
        break missingId;
      }

      id = 2131362254;
      ImageView crownIcon = ViewBindings.findChildViewById(rootView, id);
      if (crownIcon == null) {
        break missingId;
      }

      id = 2131362256;
      TextView crownLabel = ViewBindings.findChildViewById(rootView, id);
      if (crownLabel == null) {
        break missingId;
      }

      id = 2131362278;
      ImageView goalIcon = ViewBindings.findChildViewById(rootView, id);
      if (goalIcon == null) {
        break missingId;
      }

      id = 2131362318;
      // The container is found like any other view; any fragment it hosts is left untouched by
      // binding.
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = 2131362323;
      ImageView goalImage = ViewBindings.findChildViewById(rootView, id);
      if (goalImage == null) {
        break missingId;
      }

      id = 2131362324;
      ConstraintLayout rankLayout = ViewBindings.findChildViewById(rootView, id);
      if (rankLayout == null) {
        break missingId;
      }

      id = 2131362325;
      ImageView ctaIcon = ViewBindings.findChildViewById(rootView, id);
      if (ctaIcon == null) {
        break missingId;
      }

      id = 2131362326;
      TextView ctaLabel = ViewBindings.findChildViewById(rootView, id);
      if (ctaLabel == null) {
        break missingId;
      }

      id = 2131362492;
      // The view under this ID must be an AppCompatButton or a subclass of it; otherwise the
      // assignment fails its cast.
      AppCompatButton ctaButton = ViewBindings.findChildViewById(rootView, id);
      if (ctaButton == null) {
        break missingId;
      }

      id = 2131362506;
      ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }

      id = 2131362508;
      TextView favoriteLabel = ViewBindings.findChildViewById(rootView, id);
      if (favoriteLabel == null) {
        break missingId;
      }

      id = 2131362511;
      // Declared as plain View, so any widget class under this ID is accepted and only its absence
      // can fail here.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131362534;
      ConstraintLayout statsLayout = ViewBindings.findChildViewById(rootView, id);
      if (statsLayout == null) {
        break missingId;
      }

      id = 2131362635;
      ImageView statsIcon = ViewBindings.findChildViewById(rootView, id);
      if (statsIcon == null) {
        break missingId;
      }

      id = 2131362636;
      TextView statsLabel = ViewBindings.findChildViewById(rootView, id);
      if (statsLabel == null) {
        break missingId;
      }

      id = 2131362694;
      ImageView historyIcon = ViewBindings.findChildViewById(rootView, id);
      if (historyIcon == null) {
        break missingId;
      }

      id = 2131362695;
      TextView historyLabel = ViewBindings.findChildViewById(rootView, id);
      if (historyLabel == null) {
        break missingId;
      }

      id = 2131362797;
      ImageView logoutIcon = ViewBindings.findChildViewById(rootView, id);
      if (logoutIcon == null) {
        break missingId;
      }

      id = 2131362798;
      TextView logoutLabel = ViewBindings.findChildViewById(rootView, id);
      if (logoutLabel == null) {
        break missingId;
      }

      id = 2131362801;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131362844;
      ImageView bannerIcon = ViewBindings.findChildViewById(rootView, id);
      if (bannerIcon == null) {
        break missingId;
      }

      id = 2131362850;
      ImageView rankIcon = ViewBindings.findChildViewById(rootView, id);
      if (rankIcon == null) {
        break missingId;
      }

      id = 2131362852;
      ImageView rankImage = ViewBindings.findChildViewById(rootView, id);
      if (rankImage == null) {
        break missingId;
      }

      id = 2131362853;
      TextView rankLabel = ViewBindings.findChildViewById(rootView, id);
      if (rankLabel == null) {
        break missingId;
      }

      id = 2131362961;
      ImageView medalIcon = ViewBindings.findChildViewById(rootView, id);
      if (medalIcon == null) {
        break missingId;
      }

      id = 2131362962;
      TextView medalLabel = ViewBindings.findChildViewById(rootView, id);
      if (medalLabel == null) {
        break missingId;
      }

      id = 2131363035;
      ImageView settingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsIcon == null) {
        break missingId;
      }

      id = 2131363036;
      TextView settingsLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsLabel == null) {
        break missingId;
      }

      id = 2131363128;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = 2131363130;
      TextView shareLabel = ViewBindings.findChildViewById(rootView, id);
      if (shareLabel == null) {
        break missingId;
      }

      id = 2131363204;
      ImageView trophyIcon = ViewBindings.findChildViewById(rootView, id);
      if (trophyIcon == null) {
        break missingId;
      }

      id = 2131363205;
      TextView trophyLabel = ViewBindings.findChildViewById(rootView, id);
      if (trophyLabel == null) {
        break missingId;
      }

      id = 2131363211;
      TextView versionLabel = ViewBindings.findChildViewById(rootView, id);
      if (versionLabel == null) {
        break missingId;
      }

      id = 2131363221;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = 2131363222;
      TextView detailsLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailsLabel == null) {
        break missingId;
      }

      id = 2131363696;
      // This is the last lookup; reaching it means every earlier ID matched a descendant.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Arguments are listed in constructor parameter order, which differs from the field order.
      // The cast of rootView throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentMineBinding((ConstraintLayout) rootView, actionsIcon, actionsLabel,
          profileCard, profileCardArrow, profileCardBadge, profileCardImage, profileCardTitle,
          actionsLayout, avatarImage, avatarName, progressLayout, progressStartIcon,
          progressStartLabel, progressIcon, progressLabel, progressEndIcon, progressEndLabel,
          badgeIcon, badgeLabel, bottomIcon, bottomLabel, crownIcon, crownLabel, goalIcon,
          fragmentContainer, goalImage, rankLayout, ctaIcon, ctaLabel, ctaButton, favoriteIcon,
          favoriteLabel, divider, statsLayout, statsIcon, statsLabel, historyIcon, historyLabel,
          logoutIcon, logoutLabel, progressBar, bannerIcon, rankIcon, rankImage, rankLabel,
          medalIcon, medalLabel, settingsIcon, settingsLabel, shareIcon, shareLabel, trophyIcon,
          trophyLabel, versionLabel, detailsLayout, detailsLabel, scrollView);
    }
    // Reached only through a break. getResourceName turns the failing numeric ID into a name of
    // the form package:type/entry; for example, a failure at the fifth lookup yields the name
    // registered for 2131361869.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no binding is ever created with an absent view,
    // which is what keeps every field non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
