/*
 * Binds the fragment_statistic_old layout, exposing seventeen child views under a ConstraintLayout
 * root: four images, two LinearLayouts, a title text, five AppCompatButtons, two nested
 * ConstraintLayouts, a divider, a PieChartView and a ProgressBar. inflate builds the layout and
 * hands its root to bind, which looks up every child by id in a fixed sequence. bind either
 * returns a binding with all eighteen fields set or throws a NullPointerException naming the first
 * id it could not find, so no field of a returned binding is null.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.PieChartView;

public final class FragmentStatisticOldBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ImageView headerImage;

    public final LinearLayout listLayout;

    public final TextView titleText;

    public final LinearLayout footerLayout;

    public final AppCompatButton firstButton;

    /**
     * Both panelLayout and chartLayout are ConstraintLayouts found below the root, separate
     * objects from rootView.
     */
    public final ConstraintLayout panelLayout;

    public final ConstraintLayout chartLayout;

    /**
     * Typed as plain View, so the lookup accepts any view class carrying this id.
     */
    public final View divider;

    public final AppCompatButton secondButton;

    public final ImageView badgeImage;

    public final PieChartView pieChart;

    public final AppCompatButton thirdButton;

    public final ImageView iconImage;

    public final ProgressBar progressBar;

    public final ImageView statusImage;

    public final AppCompatButton fourthButton;

    public final AppCompatButton fifthButton;

    /**
     * Takes the views in the same order bind finds them; the constructor stores all eighteen as
     * given with no checks of its own, so non-null values are guaranteed only when the binding
     * comes from bind.
     */
    public FragmentStatisticOldBinding(ConstraintLayout rootView,
            ImageView headerImage, LinearLayout listLayout,
            TextView titleText, LinearLayout footerLayout,
            AppCompatButton firstButton, ConstraintLayout panelLayout,
            ConstraintLayout chartLayout, View divider,
            AppCompatButton secondButton, ImageView badgeImage,
            PieChartView pieChart, AppCompatButton thirdButton,
            ImageView iconImage, ProgressBar progressBar,
            ImageView statusImage, AppCompatButton fourthButton,
            AppCompatButton fifthButton) {
        this.rootView = rootView;
        this.headerImage = headerImage;
        this.listLayout = listLayout;
        this.titleText = titleText;
        this.footerLayout = footerLayout;
        this.firstButton = firstButton;
        this.panelLayout = panelLayout;
        this.chartLayout = chartLayout;
        this.divider = divider;
        this.secondButton = secondButton;
        this.badgeImage = badgeImage;
        this.pieChart = pieChart;
        this.thirdButton = thirdButton;
        this.iconImage = iconImage;
        this.progressBar = progressBar;
        this.statusImage = statusImage;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentStatisticOldBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the parent only lends layout params; attaching by hand
        // below needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_statistic_old, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentStatisticOldBinding bind(View rootView) {
        int id;
        // The seventeen lookups run in ascending id order and stop at the first miss; for example,
        // if the sixth (panelLayout) is absent, id keeps that value, the remaining eleven are
        // skipped and the exception names the panel's resource.
        missingId: {
            id = 2131361869;
            ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
            if (headerImage == null) {
                break missingId;
            }

            id = 2131361939;
            LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
            if (listLayout == null) {
                break missingId;
            }

            id = 2131361961;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131361980;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = 2131362022;
            AppCompatButton firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = 2131362338;
            ConstraintLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
            if (panelLayout == null) {
                break missingId;
            }

            id = 2131362364;
            ConstraintLayout chartLayout = ViewBindings.findChildViewById(rootView, id);
            if (chartLayout == null) {
                break missingId;
            }

            id = 2131362511;
            // Because the target type is View, any view carrying this id satisfies the lookup; the
            // typed lookups instead throw ClassCastException on assignment if the found view is of
            // another class.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = 2131362549;
            AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = 2131362612;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = 2131362723;
            // PieChartView is an app class; the found view must be of that class or a subclass,
            // else the assignment throws ClassCastException.
            PieChartView pieChart = ViewBindings.findChildViewById(rootView, id);
            if (pieChart == null) {
                break missingId;
            }

            id = 2131362725;
            AppCompatButton thirdButton = ViewBindings.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }

            id = 2131362770;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131362801;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = 2131362973;
            ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
            if (statusImage == null) {
                break missingId;
            }

            id = 2131363242;
            AppCompatButton fourthButton = ViewBindings.findChildViewById(rootView, id);
            if (fourthButton == null) {
                break missingId;
            }

            id = 2131363258;
            AppCompatButton fifthButton = ViewBindings.findChildViewById(rootView, id);
            if (fifthButton == null) {
                break missingId;
            }

            // Reached only when all seventeen lookups found a view; the cast of the root throws
            // ClassCastException if the layout root is not a ConstraintLayout.
            return new FragmentStatisticOldBinding((ConstraintLayout) rootView, headerImage,
                    listLayout, titleText, footerLayout, firstButton, panelLayout, chartLayout,
                    divider, secondButton, badgeImage, pieChart, thirdButton, iconImage, progressBar,
                    statusImage, fourthButton, fifthButton);
        }
        // getResourceName maps the numeric id to its package:type/entry name so the message
        // identifies which child was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
