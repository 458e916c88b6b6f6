/*
 * Binds the fragment_statistic layout, exposing a FragmentContainerView and a refresh image under
 * a ConstraintLayout root. inflate builds the layout and hands its root to bind, which looks up
 * both children in order and throws a NullPointerException naming the first missing id.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class FragmentStatisticBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * Non-null in every binding that bind returns, since a missing container throws instead.
     */
    public final FragmentContainerView fragmentContainer;

    public final ImageView statisticRefresh;

    public FragmentStatisticBinding(ConstraintLayout rootView,
            FragmentContainerView fragmentContainer,
            ImageView statisticRefresh) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.statisticRefresh = statisticRefresh;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentStatisticBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params at inflation; the root is attached by hand next,
        // so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_statistic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentStatisticBinding bind(View rootView) {
        int id;
        // id keeps the last value tried: if the container is found but the refresh image is not,
        // the message names the refresh image's id.
        missingId: {
            id = 2131363004;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = 2131363030;
            ImageView statisticRefresh = ViewBindings.findChildViewById(rootView, id);
            if (statisticRefresh == null) {
                break missingId;
            }

            return new FragmentStatisticBinding((ConstraintLayout) rootView, fragmentContainer,
                    statisticRefresh);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
