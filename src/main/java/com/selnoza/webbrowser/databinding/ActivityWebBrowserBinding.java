/*
 * Inflates the web browser activity layout and binds its four required child views (back button,
 * web view, content layout and progress bar) into final fields, next to the root ConstraintLayout.
 * Both inflate overloads end in bind, which looks up each view by ID. If a view is absent, bind
 * throws a NullPointerException that names that view's resource. Callers pass getRoot to the
 * activity as its content view and reach the children through the fields.
 */
package com.selnoza.webbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.webbrowser.R;

public final class ActivityWebBrowserBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final WebView webView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ProgressBar progressBar;

    public ActivityWebBrowserBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView backButton, @NonNull WebView webView,
            @NonNull ConstraintLayout contentLayout, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.webView = webView;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater gets no parent to build layout params from, so the root's
     * layout attributes from XML are not applied until it is added somewhere.
     */
    @NonNull
    public static ActivityWebBrowserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWebBrowserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // This passes false for attachToRoot even when attaching, because LayoutInflater then
        // returns the inflated root rather than the parent. bind needs that root, and the view is
        // added to the parent by hand just below.
        View root = inflater.inflate(R.layout.activity_web_browser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWebBrowserBinding bind(@NonNull View rootView) {
        // Each lookup stores its ID here before it searches. A failed lookup leaves the block
        // through the label with id still naming the missing view. Views are checked in this
        // order, so if several are missing, only the first is reported.
        int id;
        missingId: {
            id = R.id.backButton;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            id = R.id.contentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a ConstraintLayout; any other root
            // type fails here with a ClassCastException.
            return new ActivityWebBrowserBinding((ConstraintLayout) rootView, backButton, webView,
                    contentLayout, progressBar);
        }
        // getResourceName turns the numeric ID into its resource name, so the exception text names
        // the view instead of an opaque integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
