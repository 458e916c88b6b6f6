/*
 * Holds typed references to the twenty views of the fragment_unified_calendar layout plus its
 * ConstraintLayout root. Both inflate overloads build the tree and pass it to bind. The
 * one-argument form uses no parent, so the root gets no layout parameters from a parent and stays
 * detached. bind finds each child under the root in a fixed order and stops at the first one that
 * is absent. Otherwise it hands all of them to the constructor, which stores them in final fields
 * for the life of the binding.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.DraggableFAB;

public final class FragmentUnifiedCalendarBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final DraggableFAB floatingButton;

  public final FrameLayout frameContainer;

  public final FragmentContainerView fragmentContainer;

  public final ViewPager2 pager;

  public final ImageView topImage;

  public final ConstraintLayout contentLayout;

  public final ImageView iconFirst;

  public final LinearLayout toggleRow;

  public final Switch firstSwitch;

  public final Switch secondSwitch;

  public final TextView labelFirst;

  public final ViewPager2 secondPager;

  public final ImageView iconSecond;

  public final ImageView iconThird;

  public final LinearLayout bottomRow;

  public final ImageView bottomImage;

  public final FrameLayout overlayFrame;

  public final ViewPager2 thirdPager;

  public final TextView labelSecond;

  public final TextView titleText;

  /**
   * Takes the root and the twenty children in the order bind finds them. No argument is checked,
   * so code that calls this directly instead of bind must make sure none is null.
   */
  public FragmentUnifiedCalendarBinding(ConstraintLayout rootView,
      DraggableFAB floatingButton, FrameLayout frameContainer,
      FragmentContainerView fragmentContainer, ViewPager2 pager, ImageView topImage,
      ConstraintLayout contentLayout, ImageView iconFirst, LinearLayout toggleRow,
      Switch firstSwitch, Switch secondSwitch, TextView labelFirst, ViewPager2 secondPager,
      ImageView iconSecond, ImageView iconThird, LinearLayout bottomRow, ImageView bottomImage,
      FrameLayout overlayFrame, ViewPager2 thirdPager, TextView labelSecond,
      TextView titleText) {
    this.rootView = rootView;
    this.floatingButton = floatingButton;
    this.frameContainer = frameContainer;
    this.fragmentContainer = fragmentContainer;
    this.pager = pager;
    this.topImage = topImage;
    this.contentLayout = contentLayout;
    this.iconFirst = iconFirst;
    this.toggleRow = toggleRow;
    this.firstSwitch = firstSwitch;
    this.secondSwitch = secondSwitch;
    this.labelFirst = labelFirst;
    this.secondPager = secondPager;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.bottomRow = bottomRow;
    this.bottomImage = bottomImage;
    this.overlayFrame = overlayFrame;
    this.thirdPager = thirdPager;
    this.labelSecond = labelSecond;
    this.titleText = titleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * For callers with no container: the same as inflate(inflater, null, false), so no parent is
   * consulted for layout parameters and nothing is attached.
   */
  public static FragmentUnifiedCalendarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentUnifiedCalendarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching by hand below limits the parent to supplying layout
    // parameters. When attachToParent is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_unified_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentUnifiedCalendarBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    // Leaving this block through break skips the constructor call, and id still holds the last
    // value assigned, which is the child that was not found. The IDs are tried in ascending
    // numeric order, so when several children are missing, the smallest-numbered one is reported.
    missingId: {
      id = 2131361822;
      // findChildViewById returns a generic type, so if the view found under this ID is not a
      // DraggableFAB, the assignment throws ClassCastException instead of taking the missing-view
      // path. The same holds for every typed lookup below.
      DraggableFAB floatingButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingButton == null) {
        break missingId;
      }

      id = 2131361947;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = 2131362253;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = 2131362316;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = 2131362333;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      id = 2131362367;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362369;
      ImageView iconFirst = ViewBindings.findChildViewById(rootView, id);
      if (iconFirst == null) {
        break missingId;
      }

      id = 2131362548;
      LinearLayout toggleRow = ViewBindings.findChildViewById(rootView, id);
      if (toggleRow == null) {
        break missingId;
      }

      id = 2131362553;
      Switch firstSwitch = ViewBindings.findChildViewById(rootView, id);
      if (firstSwitch == null) {
        break missingId;
      }

      id = 2131362554;
      Switch secondSwitch = ViewBindings.findChildViewById(rootView, id);
      if (secondSwitch == null) {
        break missingId;
      }

      id = 2131362559;
      TextView labelFirst = ViewBindings.findChildViewById(rootView, id);
      if (labelFirst == null) {
        break missingId;
      }

      id = 2131362560;
      ViewPager2 secondPager = ViewBindings.findChildViewById(rootView, id);
      if (secondPager == null) {
        break missingId;
      }

      id = 2131362842;
      ImageView iconSecond = ViewBindings.findChildViewById(rootView, id);
      if (iconSecond == null) {
        break missingId;
      }

      id = 2131362887;
      ImageView iconThird = ViewBindings.findChildViewById(rootView, id);
      if (iconThird == null) {
        break missingId;
      }

      id = 2131363027;
      LinearLayout bottomRow = ViewBindings.findChildViewById(rootView, id);
      if (bottomRow == null) {
        break missingId;
      }

      id = 2131363032;
      ImageView bottomImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomImage == null) {
        break missingId;
      }

      id = 2131363241;
      FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, id);
      if (overlayFrame == null) {
        break missingId;
      }

      id = 2131363246;
      ViewPager2 thirdPager = ViewBindings.findChildViewById(rootView, id);
      if (thirdPager == null) {
        break missingId;
      }

      id = 2131363259;
      TextView labelSecond = ViewBindings.findChildViewById(rootView, id);
      if (labelSecond == null) {
        break missingId;
      }

      // FragmentStatisticPopBinding uses this same ID literal for its titleText. Each bind
      // searches only under its own root, so sharing the ID does not mix the two layouts.
      id = 2131363260;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast only after all twenty children are found, so a root that is not a
      // ConstraintLayout fails with ClassCastException, not with the missing-view exception.
      return new FragmentUnifiedCalendarBinding((ConstraintLayout) rootView, floatingButton,
          frameContainer, fragmentContainer, pager, topImage, contentLayout, iconFirst,
          toggleRow, firstSwitch, secondSwitch, labelFirst, secondPager, iconSecond, iconThird,
          bottomRow, bottomImage, overlayFrame, thirdPager, labelSecond, titleText);
    }
    // Builds the message from the resource name of the missing ID; an ID absent from these
    // Resources would throw Resources.NotFoundException here instead of the NullPointerException
    // below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
