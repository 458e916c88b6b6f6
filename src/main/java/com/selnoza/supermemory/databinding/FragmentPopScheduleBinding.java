/*
 * Binds the fragment_pop_schedule layout: a draggable floating button, four image views, a title
 * text, a nested content layout and a RecyclerView, all under a ConstraintLayout root. inflate
 * builds the layout and passes its root to bind, which looks up the eight children one by one.
 * bind either returns a binding with every field set or throws a NullPointerException naming the
 * first missing id, so holders of a binding can use any field without null checks.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.DraggableFAB;

public final class FragmentPopScheduleBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final DraggableFAB fab;

    public final ImageView leadingImage;

    public final TextView titleText;

    /**
     * A ConstraintLayout found below the root, a different object from rootView.
     */
    public final ConstraintLayout contentLayout;

    public final ImageView actionImage;

    public final RecyclerView recyclerView;

    public final ImageView trailingImage;

    public final ImageView badgeImage;

    public FragmentPopScheduleBinding(ConstraintLayout rootView,
            DraggableFAB fab, ImageView leadingImage,
            TextView titleText, ConstraintLayout contentLayout,
            ImageView actionImage, RecyclerView recyclerView,
            ImageView trailingImage, ImageView badgeImage) {
        this.rootView = rootView;
        this.fab = fab;
        this.leadingImage = leadingImage;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.actionImage = actionImage;
        this.recyclerView = recyclerView;
        this.trailingImage = trailingImage;
        this.badgeImage = badgeImage;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentPopScheduleBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the parent only supplies layout params; attaching by hand
        // below needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_pop_schedule, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentPopScheduleBinding bind(View rootView) {
        int id;
        // The ids are tried in ascending numeric order, matching the constructor's parameter
        // order; the first null breaks out, so a failure at the fifth lookup (actionImage) leaves
        // id set to its value and the last three are skipped.
        missingId: {
            // Same id used for the fab in FragmentPopCalendarBinding.
            id = 2131361826;
            DraggableFAB fab = ViewBindings.findChildViewById(rootView, id);
            if (fab == null) {
                break missingId;
            }

            id = 2131361851;
            ImageView leadingImage = ViewBindings.findChildViewById(rootView, id);
            if (leadingImage == null) {
                break missingId;
            }

            id = 2131362151;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131362367;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = 2131362842;
            ImageView actionImage = ViewBindings.findChildViewById(rootView, id);
            if (actionImage == null) {
                break missingId;
            }

            id = 2131362916;
            // findChildViewById searches the root's children and their descendants, not the root
            // itself, so a view with this id is found at any depth below the root.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = 2131363033;
            ImageView trailingImage = ViewBindings.findChildViewById(rootView, id);
            if (trailingImage == null) {
                break missingId;
            }

            id = 2131363180;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            return new FragmentPopScheduleBinding((ConstraintLayout) rootView, fab, leadingImage,
                    titleText, contentLayout, actionImage, recyclerView, trailingImage,
                    badgeImage);
        }
        // Only reached after a break; getResourceName turns the id into a readable resource name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
