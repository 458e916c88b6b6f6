/*
 * Connects a ConstraintLayout-rooted layout to typed references for its child views. inflate
 * creates the layout and hands the root to bind. bind looks up each required child by resource id,
 * wraps the week bar in its own WeekBarBinding, and builds the instance only when every lookup
 * succeeds. If any child is missing, bind throws with that child's resource name instead of
 * returning a partial binding.
 */
package com.selnoza.xcalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.selnoza.xcalendar.R;

public final class CalendarViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ImageView firstImageView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final View firstView;

  @NonNull
  public final ViewPager2 firstPager;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView thirdImageView;

  @NonNull
  public final ImageView fourthImageView;

  @NonNull
  public final ImageView fifthImageView;

  /**
   * Held as a nested binding rather than a raw view, so its LinearLayout is reached through
   * weekBar.
   */
  @NonNull
  public final WeekBarBinding weekBar;

  @NonNull
  public final ViewPager2 secondPager;

  @NonNull
  public final View secondView;

  @NonNull
  public final View thirdView;

  /**
   * Only stores the references it is given. bind is the path that checks they exist.
   */
  public CalendarViewBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout linearLayout, @NonNull FrameLayout frameLayout, @NonNull TextView textView,
      @NonNull ImageView firstImageView, @NonNull ConstraintLayout constraintLayout, @NonNull View firstView,
      @NonNull ViewPager2 firstPager, @NonNull ImageView secondImageView, @NonNull ProgressBar progressBar,
      @NonNull ImageView thirdImageView, @NonNull ImageView fourthImageView, @NonNull ImageView fifthImageView,
      @NonNull WeekBarBinding weekBar, @NonNull ViewPager2 secondPager, @NonNull View secondView,
      @NonNull View thirdView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.linearLayout = linearLayout;
    this.frameLayout = frameLayout;
    this.textView = textView;
    this.firstImageView = firstImageView;
    this.constraintLayout = constraintLayout;
    this.firstView = firstView;
    this.firstPager = firstPager;
    this.secondImageView = secondImageView;
    this.progressBar = progressBar;
    this.thirdImageView = thirdImageView;
    this.fourthImageView = fourthImageView;
    this.fifthImageView = fifthImageView;
    this.weekBar = weekBar;
    this.secondPager = secondPager;
    this.secondView = secondView;
    this.thirdView = thirdView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching and then adds the root by hand when asked, so bind always receives
   * the inflated root. parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static CalendarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarViewBinding bind(@NonNull View rootView) {
    // Each lookup writes its id here first, so a break out of the block leaves the id of the child
    // that was not found.
    int id;
    // The labeled block gives each failed lookup one shared exit to the error path after it, with
    // no flag variables.
    missingId: {
      id = R.id.a;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.b;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.c;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.d;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.g;
      ImageView firstImageView = ViewBindings.findChildViewById(rootView, id);
      if (firstImageView == null) {
        break missingId;
      }

      id = R.id.h;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.j;
      View firstView = ViewBindings.findChildViewById(rootView, id);
      if (firstView == null) {
        break missingId;
      }

      id = R.id.l;
      ViewPager2 firstPager = ViewBindings.findChildViewById(rootView, id);
      if (firstPager == null) {
        break missingId;
      }

      id = R.id.m;
      ImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
      if (secondImageView == null) {
        break missingId;
      }

      id = R.id.n;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.o;
      ImageView thirdImageView = ViewBindings.findChildViewById(rootView, id);
      if (thirdImageView == null) {
        break missingId;
      }

      id = R.id.p;
      ImageView fourthImageView = ViewBindings.findChildViewById(rootView, id);
      if (fourthImageView == null) {
        break missingId;
      }

      id = R.id.q;
      ImageView fifthImageView = ViewBindings.findChildViewById(rootView, id);
      if (fifthImageView == null) {
        break missingId;
      }

      id = R.id.s;
      View weekBar = ViewBindings.findChildViewById(rootView, id);
      if (weekBar == null) {
        break missingId;
      }
      // The week bar view is bound as its own binding, whose bind casts it to LinearLayout.
      WeekBarBinding binding_weekBar = WeekBarBinding.bind(weekBar);

      id = R.id.u;
      ViewPager2 secondPager = ViewBindings.findChildViewById(rootView, id);
      if (secondPager == null) {
        break missingId;
      }

      id = R.id.v;
      View secondView = ViewBindings.findChildViewById(rootView, id);
      if (secondView == null) {
        break missingId;
      }

      id = R.id.w;
      View thirdView = ViewBindings.findChildViewById(rootView, id);
      if (thirdView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with another root type fails here with a
      // ClassCastException.
      return new CalendarViewBinding((ConstraintLayout) rootView, recyclerView, linearLayout,
          frameLayout, textView, firstImageView, constraintLayout, firstView, firstPager,
          secondImageView, progressBar, thirdImageView, fourthImageView, fifthImageView,
          binding_weekBar, secondPager, secondView, thirdView);
    }
    // The resource name makes the message readable, whereas the raw integer id would not be.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
