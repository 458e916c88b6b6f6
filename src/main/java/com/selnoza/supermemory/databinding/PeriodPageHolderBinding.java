/*
 * Inflates or binds the period_page_holder layout, a ConstraintLayout that holds a RecyclerView, a
 * divider View and a year TextView. inflate creates the tree and sends its root to bind, which
 * finds the three children in order. The first one that is missing stops bind with a
 * NullPointerException naming that id. The resulting binding holds final references only.
 */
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

public final class PeriodPageHolderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView periodList;

  /**
   * Typed as a plain View because bind only needs it to exist; the binding gives no access to any
   * subclass behaviour.
   */
  @NonNull
  public final View dateDivider;

  @NonNull
  public final TextView yearNum;

  /**
   * Copies the references without checking them, so bind is where their presence is enforced.
   */
  public PeriodPageHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView periodList, @NonNull View dateDivider, @NonNull TextView yearNum) {
    this.rootView = rootView;
    this.periodList = periodList;
    this.dateDivider = dateDivider;
    this.yearNum = yearNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching so that the page root is returned, then attaches by hand only when
   * asked; a null parent with attachToParent true fails at addView.
   */
  @NonNull
  public static PeriodPageHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.period_page_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PeriodPageHolderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this block to the exception code, leaving id set to the
    // missing view.
    missingId: {
      id = 2131362714;
      RecyclerView periodList = ViewBindings.findChildViewById(rootView, id);
      if (periodList == null) {
        break missingId;
      }

      id = 2131363189;
      View dateDivider = ViewBindings.findChildViewById(rootView, id);
      if (dateDivider == null) {
        break missingId;
      }

      id = 2131363260;
      TextView yearNum = ViewBindings.findChildViewById(rootView, id);
      if (yearNum == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast requires the root to be a
      // ConstraintLayout.
      return new PeriodPageHolderBinding((ConstraintLayout) rootView, periodList, dateDivider,
          yearNum);
    }
    // The resource name, not the raw number, goes into the message so the absent view can be
    // identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
