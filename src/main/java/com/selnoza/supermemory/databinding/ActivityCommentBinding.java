/*
 * Holds typed references to the root ConstraintLayout and twenty-two required descendant views of
 * one inflation of the activity_comment layout. Inflation through either overload ends in bind,
 * which finds each child by id in a fixed order. bind passes the whole set to the constructor only
 * if every lookup succeeded with the expected class. Otherwise it throws with the name of the
 * first absent id. Four of the bound views are ConstraintLayout guidelines, which lets code
 * reposition parts of the layout at runtime rather than only read or write view content.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.ProgressMask;

/**
 * The class is final and its fields are final, so one binding belongs to one inflated tree.
 */
public final class ActivityCommentBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView imageView1;

    @NonNull
    public final ImageView imageView2;

    /**
     * The five AppCompatButton fields are distinct ids bound in order. The numbering of the fields
     * follows their lookup order in bind.
     */
    @NonNull
    public final AppCompatButton appCompatButton1;

    @NonNull
    public final AppCompatButton appCompatButton2;

    @NonNull
    public final AppCompatButton appCompatButton3;

    @NonNull
    public final AppCompatButton appCompatButton4;

    @NonNull
    public final AppCompatButton appCompatButton5;

    /**
     * A Guideline is a ConstraintLayout positioning helper that draws nothing. Holding it lets
     * code move the guide at runtime, for example with setGuidelinePercent.
     */
    @NonNull
    public final Guideline guideline1;

    @NonNull
    public final Guideline guideline2;

    @NonNull
    public final Guideline guideline3;

    @NonNull
    public final Guideline guideline4;

    /**
     * In this layout the id is bound as a LinearLayout, although the other two bindings bind the
     * same id as a ConstraintLayout.
     */
    @NonNull
    public final LinearLayout linearLayout1;

    @NonNull
    public final ImageView imageView3;

    /**
     * bind looks it up by the same id as the ProgressMask in the other two bindings.
     */
    @NonNull
    public final ProgressMask progressMask;

    @NonNull
    public final LinearLayout linearLayout2;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final ImageView imageView4;

    @NonNull
    public final LinearLayout linearLayout3;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final TextView textView5;

    public ActivityCommentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imageView1, @NonNull ImageView imageView2,
            @NonNull AppCompatButton appCompatButton1, @NonNull AppCompatButton appCompatButton2,
            @NonNull AppCompatButton appCompatButton3, @NonNull AppCompatButton appCompatButton4,
            @NonNull AppCompatButton appCompatButton5, @NonNull Guideline guideline1,
            @NonNull Guideline guideline2, @NonNull Guideline guideline3,
            @NonNull Guideline guideline4, @NonNull LinearLayout linearLayout1,
            @NonNull ImageView imageView3, @NonNull ProgressMask progressMask,
            @NonNull LinearLayout linearLayout2, @NonNull TextView textView1,
            @NonNull TextView textView2, @NonNull ImageView imageView4,
            @NonNull LinearLayout linearLayout3, @NonNull TextView textView3,
            @NonNull TextView textView4, @NonNull TextView textView5) {
        this.rootLayout = rootView;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.appCompatButton1 = appCompatButton1;
        this.appCompatButton2 = appCompatButton2;
        this.appCompatButton3 = appCompatButton3;
        this.appCompatButton4 = appCompatButton4;
        this.appCompatButton5 = appCompatButton5;
        this.guideline1 = guideline1;
        this.guideline2 = guideline2;
        this.guideline3 = guideline3;
        this.guideline4 = guideline4;
        this.linearLayout1 = linearLayout1;
        this.imageView3 = imageView3;
        this.progressMask = progressMask;
        this.linearLayout2 = linearLayout2;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.imageView4 = imageView4;
        this.linearLayout3 = linearLayout3;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
    }

    /**
     * Returns the root held since construction; the method does no lookup.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * No parent means the root's layout_* attributes yield no layout parameters, and the view
     * starts detached.
     */
    @NonNull
    public static ActivityCommentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Requires a non-null parent whenever attachToParent is true, since the view is then added to
     * parent.
     */
    @NonNull
    public static ActivityCommentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout's root, which bind needs.
        // With true, LayoutInflater would return parent instead.
        View root = inflater.inflate(R.layout.activity_comment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate overloads end in bind, so a layout without a required child fails here.
        return bind(root);
    }

    /**
     * The cast at construction requires rootView to be a ConstraintLayout. A child found with the
     * wrong class throws ClassCastException at its assignment instead of breaking out.
     */
    @NonNull
    public static ActivityCommentBinding bind(@NonNull View rootView) {
        // Each required child is looked up in order; the first missing one is reported by name.
        int id;
        // Any null lookup breaks out with id set to the failing id. Only a full pass reaches the
        // return.
        missingId: {
            // Example: if both ImageView lookups succeed and the first AppCompatButton lookup
            // returns null, id is left at 2131362327 when the block exits.
            id = 2131362054;
            ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
            if (imageView1 == null) {
                break missingId;
            }

            id = 2131362293;
            ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = 2131362327;
            AppCompatButton appCompatButton1 = ViewBindings.findChildViewById(rootView, id);
            if (appCompatButton1 == null) {
                break missingId;
            }

            id = 2131362329;
            AppCompatButton appCompatButton2 = ViewBindings.findChildViewById(rootView, id);
            if (appCompatButton2 == null) {
                break missingId;
            }

            id = 2131362332;
            AppCompatButton appCompatButton3 = ViewBindings.findChildViewById(rootView, id);
            if (appCompatButton3 == null) {
                break missingId;
            }

            id = 2131362334;
            AppCompatButton appCompatButton4 = ViewBindings.findChildViewById(rootView, id);
            if (appCompatButton4 == null) {
                break missingId;
            }

            id = 2131362336;
            AppCompatButton appCompatButton5 = ViewBindings.findChildViewById(rootView, id);
            if (appCompatButton5 == null) {
                break missingId;
            }

            id = 2131362340;
            // A Guideline is found like any other child, so it must carry this id somewhere under
            // rootView.
            Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
            if (guideline1 == null) {
                break missingId;
            }

            id = 2131362341;
            Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
            if (guideline2 == null) {
                break missingId;
            }

            id = 2131362342;
            Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
            if (guideline3 == null) {
                break missingId;
            }

            id = 2131362343;
            Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
            if (guideline4 == null) {
                break missingId;
            }

            id = 2131362367;
            LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout1 == null) {
                break missingId;
            }

            id = 2131362488;
            ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
            if (imageView3 == null) {
                break missingId;
            }

            id = 2131362805;
            ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
            if (progressMask == null) {
                break missingId;
            }

            id = 2131362818;
            LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }

            id = 2131362819;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = 2131362820;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = 2131363232;
            ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
            if (imageView4 == null) {
                break missingId;
            }

            id = 2131363237;
            LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout3 == null) {
                break missingId;
            }

            id = 2131363238;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = 2131363239;
            TextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            id = 2131363797;
            TextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }

            // This point is reached only after all twenty-two lookups succeed. The order must
            // match the constructor, because many arguments share a type, and a swap would compile
            // but mis-wire fields.
            return new ActivityCommentBinding((ConstraintLayout) rootView, imageView1, imageView2,
                    appCompatButton1, appCompatButton2, appCompatButton3, appCompatButton4,
                    appCompatButton5, guideline1, guideline2, guideline3, guideline4, linearLayout1,
                    imageView3, progressMask, linearLayout2, textView1, textView2, imageView4,
                    linearLayout3, textView3, textView4, textView5);
        }
        // getResourceName gives the failing id's full name for the message. For an id the
        // resources do not know, it throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as NullPointerException, so a handler for that type also catches
        // this layout mismatch.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
