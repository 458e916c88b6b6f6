/*
 * Binds one inflation of the activity_buy_vip layout to typed references to its root
 * ConstraintLayout and fifteen required descendant views. Each inflate overload creates the tree
 * and hands its root to bind. bind searches for each child by id in a fixed order and constructs
 * the object only when all of them are present. A missing child ends in an exception naming the
 * absent resource, so callers never get a binding with unset fields.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.ProgressMask;

/**
 * Final class whose fields are all final, so its references are fixed once bind returns.
 */
public final class ActivityBuyVipBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final LinearLayout linearLayout1;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ConstraintLayout constraintLayout1;

    /**
     * This field is typed only as View, so any class at this id passes bind. Using subclass
     * methods would need a cast by the caller.
     */
    @NonNull
    public final View plainView;

    @NonNull
    public final TextView textView2;

    /**
     * Both RecyclerView fields are bound as they come from the layout. This class attaches no
     * adapter to either.
     */
    @NonNull
    public final RecyclerView recyclerView1;

    @NonNull
    public final ProgressMask progressMask;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final AppCompatButton appCompatButton;

    @NonNull
    public final LinearLayout linearLayout2;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final DrawableTextView drawableText;

    @NonNull
    public final RecyclerView recyclerView2;

    @NonNull
    public final TextView textView5;

    /**
     * The constructor stores its arguments without checking them, and bind is the only caller
     * shown that guarantees each one was found.
     */
    public ActivityBuyVipBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout linearLayout1, @NonNull TextView textView1,
            @NonNull ImageView imageView, @NonNull ConstraintLayout constraintLayout1,
            @NonNull View plainView, @NonNull TextView textView2,
            @NonNull RecyclerView recyclerView1, @NonNull ProgressMask progressMask,
            @NonNull TextView textView3, @NonNull AppCompatButton appCompatButton,
            @NonNull LinearLayout linearLayout2, @NonNull TextView textView4,
            @NonNull DrawableTextView drawableText, @NonNull RecyclerView recyclerView2,
            @NonNull TextView textView5) {
        this.rootLayout = rootView;
        this.linearLayout1 = linearLayout1;
        this.textView1 = textView1;
        this.imageView = imageView;
        this.constraintLayout1 = constraintLayout1;
        this.plainView = plainView;
        this.textView2 = textView2;
        this.recyclerView1 = recyclerView1;
        this.progressMask = progressMask;
        this.textView3 = textView3;
        this.appCompatButton = appCompatButton;
        this.linearLayout2 = linearLayout2;
        this.textView4 = textView4;
        this.drawableText = drawableText;
        this.recyclerView2 = recyclerView2;
        this.textView5 = textView5;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * With no parent, the root gets no layout parameters from a container and is left unattached.
     */
    @NonNull
    public static ActivityBuyVipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent needs a non-null parent, because the new root is added to it directly.
     */
    @NonNull
    public static ActivityBuyVipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the return value as the layout's own root; with true, LayoutInflater
        // would return parent. The separate addView below still attaches the root when asked.
        View root = inflater.inflate(R.layout.activity_buy_vip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate overloads converge here, so they share bind's checks and its exception.
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout, because it is cast to that type once every child has
     * been found.
     */
    @NonNull
    public static ActivityBuyVipBinding bind(@NonNull View rootView) {
        // Each required child is looked up in order; the first missing one is reported by name.
        int id;
        // A break carries control past the return to the error lines below, with id left at the
        // lookup that failed.
        missingId: {
            // Example: if this first lookup returns null, the block is left at once, and the
            // message reports the name of resource 2131361849.
            id = 2131361849;
            LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout1 == null) {
                break missingId;
            }

            id = 2131361850;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = 2131362054;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // The same id is bound as a ConstraintLayout here and as a LinearLayout in
            // ActivityCommentBinding. The expected class is therefore fixed per layout, not per
            // id.
            id = 2131362367;
            ConstraintLayout constraintLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout1 == null) {
                break missingId;
            }

            id = 2131362526;
            // A plain View target accepts any view class, so this lookup fails only when the id is
            // absent.
            View plainView = ViewBindings.findChildViewById(rootView, id);
            if (plainView == null) {
                break missingId;
            }

            id = 2131362794;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = 2131362796;
            RecyclerView recyclerView1 = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView1 == null) {
                break missingId;
            }

            id = 2131362805;
            ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
            if (progressMask == null) {
                break missingId;
            }

            id = 2131362957;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = 2131362980;
            AppCompatButton appCompatButton = ViewBindings.findChildViewById(rootView, id);
            if (appCompatButton == null) {
                break missingId;
            }

            id = 2131363028;
            LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }

            id = 2131363170;
            TextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            id = 2131363219;
            DrawableTextView drawableText = ViewBindings.findChildViewById(rootView, id);
            if (drawableText == null) {
                break missingId;
            }

            id = 2131363224;
            RecyclerView recyclerView2 = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView2 == null) {
                break missingId;
            }

            id = 2131363225;
            TextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }

            // Argument order must follow the constructor. The several TextView, LinearLayout and
            // RecyclerView parameters could be swapped without a compile error.
            return new ActivityBuyVipBinding((ConstraintLayout) rootView, linearLayout1, textView1,
                    imageView, constraintLayout1, plainView, textView2, recyclerView1, progressMask,
                    textView3, appCompatButton, linearLayout2, textView4, drawableText, recyclerView2,
                    textView5);
        }
        // Converts the failing id into a readable resource name. An id unknown to the resources
        // makes this call throw Resources.NotFoundException.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is signalled as NullPointerException carrying the resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
