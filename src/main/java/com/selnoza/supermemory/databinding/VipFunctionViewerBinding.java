/*
 * Wraps the vip_function_viewer layout, exposing a separator view, a ViewPager2 and a RecyclerView
 * under a ConstraintLayout root. inflate is layout inflation followed by bind. bind resolves the
 * three children in that order and gives up at the first miss. A binding returned by bind
 * therefore holds all three views, and callers need no null checks on its fields.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.selnoza.supermemory.R;

public final class VipFunctionViewerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View separator;

  @NonNull
  public final ViewPager2 pagerView;

  @NonNull
  public final RecyclerView recyclerView;

  public VipFunctionViewerBinding(@NonNull ConstraintLayout rootView, @NonNull View separator,
      @NonNull ViewPager2 pagerView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.separator = separator;
    this.pagerView = pagerView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipFunctionViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout params. Passing attachToParent true with
    // a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.vip_function_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipFunctionViewerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives all three lookups one shared failure exit. The throw after the block
    // runs only when a break skipped the return.
    missingId: {
      id = 2131362985;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = 2131363223;
      // findChildViewById is generic, and its result is checked against the variable's type on
      // assignment. A view of another class under this ID throws ClassCastException instead of
      // returning null.
      ViewPager2 pagerView = ViewBindings.findChildViewById(rootView, id);
      if (pagerView == null) {
        break missingId;
      }

      id = 2131363224;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new VipFunctionViewerBinding((ConstraintLayout) rootView, separator, pagerView,
          recyclerView);
    }
    // id still holds the ID of the lookup that failed, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
