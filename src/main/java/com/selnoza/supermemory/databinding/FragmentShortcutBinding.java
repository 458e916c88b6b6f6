/*
 * Binds the fragment_shortcut layout, exposing an icon and a RecyclerView under a ConstraintLayout
 * root. inflate builds the layout and passes its root to bind, which looks up the two children by
 * id and throws a NullPointerException naming the first missing one.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class FragmentShortcutBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * Holds the same object as rootView, since bind passes the root for both.
     */
    public final ConstraintLayout contentLayout;

    public final ImageView icon;

    public final RecyclerView recyclerView;

    public FragmentShortcutBinding(ConstraintLayout rootView,
            ConstraintLayout contentLayout, ImageView icon,
            RecyclerView recyclerView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.icon = icon;
        this.recyclerView = recyclerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentShortcutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_shortcut, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentShortcutBinding bind(View rootView) {
        // The root itself serves as the content layout rather than being looked up, because
        // findChildViewById searches only below the root; the cast throws ClassCastException if
        // the root is not a ConstraintLayout.
        ConstraintLayout contentLayout = (ConstraintLayout) rootView;

        int id;
        missingId: {
            id = 2131362697;
            // If the icon is missing, the RecyclerView is never searched and the message names the
            // icon's id.
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = 2131362976;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new FragmentShortcutBinding(contentLayout, contentLayout, icon,
                    recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
