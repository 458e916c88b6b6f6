/*
 * Gives typed access to a LinearLayout root and three FragmentContainerView slots from the
 * fragment_function_container layout. Either inflate overload builds the tree and hands its root
 * to bind. bind resolves the containers by their R.id constants in the order plan, kanban,
 * shortcut. It throws a NullPointerException naming the first container that is missing.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

/**
 * View binding for fragment_function_container: the plan, kanban and shortcut containers of the home tab.
 */
public final class FragmentFunctionContainerBinding implements ViewBinding {
  /**
   * Cast directly from the view given to bind, so that view must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * bind only finds this container, as it does the other two; nothing in this class places a
   * fragment in it.
   */
  @NonNull
  public final FragmentContainerView fragmentContainerViewPlan;

  @NonNull
  public final FragmentContainerView fragmentContainerViewKanban;

  @NonNull
  public final FragmentContainerView fragmentContainerViewShortcut;

  public FragmentFunctionContainerBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView fragmentContainerViewPlan,
      @NonNull FragmentContainerView fragmentContainerViewKanban,
      @NonNull FragmentContainerView fragmentContainerViewShortcut) {
    this.rootView = rootView;
    this.fragmentContainerViewPlan = fragmentContainerViewPlan;
    this.fragmentContainerViewKanban = fragmentContainerViewKanban;
    this.fragmentContainerViewShortcut = fragmentContainerViewShortcut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFunctionContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload for a detached root: no parent is used for layout parameters and the
    // new view is not added to any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFunctionContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the returned view is the layout root itself; when
    // attachToParent is true, parent must be non-null since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_function_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFunctionContainerBinding bind(@NonNull View rootView) {
    int id;
    // Example: if the plan and kanban lookups succeed and the shortcut lookup returns null, the
    // break leaves id at R.id.fragment_container_view_shortcut and the message reports that name.
    missingId: {
      id = R.id.fragment_container_view_plan;
      FragmentContainerView fragmentContainerViewPlan = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerViewPlan == null) {
        break missingId;
      }

      id = R.id.fragment_container_view_kanban;
      FragmentContainerView fragmentContainerViewKanban = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerViewKanban == null) {
        break missingId;
      }

      id = R.id.fragment_container_view_shortcut;
      FragmentContainerView fragmentContainerViewShortcut = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerViewShortcut == null) {
        break missingId;
      }

      return new FragmentFunctionContainerBinding((LinearLayout) rootView, fragmentContainerViewPlan, fragmentContainerViewKanban, fragmentContainerViewShortcut);
    }
    // getResourceName resolves the int back to its full resource name so the exception message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
