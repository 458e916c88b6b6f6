/*
 * View binding for the invite friends layout, fourteen views including the root: bind resolves
 * each required child in declaration order and constructs the binding, or throws for the first id
 * that resolves to nothing, and the two inflate overloads delegate to it after inflating the
 * layout. Since every field is non-null and final, code holding a binding can use any view without
 * a null check.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.ProgressMask;

/**
 * Holds the views of the invite friends screen: rules, share and redeem buttons, the code input
 * panel and the progress mask.
 */
public final class ActivitiyInviteFriendsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it is given to this type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView inviterRulesText;

  @NonNull
  public final TextView inviteeRulesText;

  @NonNull
  public final AppCompatButton shareButton;

  @NonNull
  public final AppCompatButton redeemButton;

  @NonNull
  public final TextView feedbackText;

  @NonNull
  public final TextView profileText;

  /**
   * A ConstraintLayout of its own, found inside rootView like any other child and not used as the
   * root.
   */
  @NonNull
  public final ConstraintLayout resultPanel;

  /**
   * Held as a plain View, so bind accepts any view type under this id.
   */
  @NonNull
  public final View touchBlocker;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final ImageView submitIcon;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final ProgressMask progressMask;

  /**
   * Takes the views in the same order bind finds them; bind is the path that guarantees none are
   * null.
   */
  public ActivitiyInviteFriendsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull TextView inviterRulesText,
      @NonNull TextView inviteeRulesText, @NonNull AppCompatButton shareButton,
      @NonNull AppCompatButton redeemButton, @NonNull TextView feedbackText,
      @NonNull TextView profileText, @NonNull ConstraintLayout resultPanel,
      @NonNull View touchBlocker, @NonNull EditText codeInput, @NonNull ImageView submitIcon,
      @NonNull ImageView clearIcon, @NonNull ProgressMask progressMask) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.inviterRulesText = inviterRulesText;
    this.inviteeRulesText = inviteeRulesText;
    this.shareButton = shareButton;
    this.redeemButton = redeemButton;
    this.feedbackText = feedbackText;
    this.profileText = profileText;
    this.resultPanel = resultPanel;
    this.touchBlocker = touchBlocker;
    this.codeInput = codeInput;
    this.submitIcon = submitIcon;
    this.clearIcon = clearIcon;
    this.progressMask = progressMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitiyInviteFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitiyInviteFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false applies the parent's layout params without attaching and
    // returns the inflated root, which bind needs; attaching is then done by hand.
    View root = inflater.inflate(R.layout.activitiy_invite_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitiyInviteFriendsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A failed lookup jumps past the return to the throw below, with id holding the resource that
    // was missing.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.inviterRulesText;
      TextView inviterRulesText = ViewBindings.findChildViewById(rootView, id);
      if (inviterRulesText == null) {
        break missingId;
      }

      id = R.id.inviteeRulesText;
      TextView inviteeRulesText = ViewBindings.findChildViewById(rootView, id);
      if (inviteeRulesText == null) {
        break missingId;
      }

      id = R.id.shareButton;
      AppCompatButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.redeemButton;
      AppCompatButton redeemButton = ViewBindings.findChildViewById(rootView, id);
      if (redeemButton == null) {
        break missingId;
      }

      id = R.id.feedbackText;
      TextView feedbackText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.profileText;
      TextView profileText = ViewBindings.findChildViewById(rootView, id);
      if (profileText == null) {
        break missingId;
      }

      id = R.id.resultPanel;
      ConstraintLayout resultPanel = ViewBindings.findChildViewById(rootView, id);
      if (resultPanel == null) {
        break missingId;
      }

      id = R.id.touchBlocker;
      View touchBlocker = ViewBindings.findChildViewById(rootView, id);
      if (touchBlocker == null) {
        break missingId;
      }

      id = R.id.codeInput;
      // findChildViewById is generic, so the cast to EditText happens on assignment: a view of
      // another type under this id throws ClassCastException rather than the missing-view
      // exception.
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.submitIcon;
      ImageView submitIcon = ViewBindings.findChildViewById(rootView, id);
      if (submitIcon == null) {
        break missingId;
      }

      id = R.id.clearIcon;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.progressMask;
      ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast fails if the layout root is not
      // a ConstraintLayout.
      return new ActivitiyInviteFriendsBinding((ConstraintLayout) rootView, backButton,
          inviterRulesText, inviteeRulesText, shareButton, redeemButton, feedbackText, profileText,
          resultPanel, touchBlocker, codeInput, submitIcon, clearIcon, progressMask);
    }
    // The message carries the full package:type/name resource name, so the failing layout entry
    // can be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
