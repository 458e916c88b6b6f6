/*
 * Wraps one inflation of the activity_bind_accounts layout in an object that holds typed
 * references to its root ConstraintLayout and twenty-four required descendant views. Both inflate
 * overloads create the view tree and then call bind, and bind can also be called on a root that
 * was inflated elsewhere. bind looks up every child by resource id in a fixed order and passes all
 * of them to the constructor. A binding therefore exists only when every child was found with the
 * expected class; otherwise bind throws and no partial object is returned. All fields are final,
 * so a binding always reflects the one tree it was built from.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.ProgressMask;
import com.selnoza.supermemory.java.common.UnavailableView;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot without knowing this
 * concrete layout.
 */
public final class ActivityBindAccountsBinding implements ViewBinding {

    /**
     * This is the same object that bind received, cast to ConstraintLayout, and getRoot returns
     * it.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Like every field below, it is set once in the constructor and never reassigned. If the tree
     * is inflated again, a new binding is needed to reach the new views.
     */
    @NonNull
    public final DrawableTextView drawableText1;

    @NonNull
    public final ImageButton imageButton1;

    /**
     * This NestedScrollView is a descendant of the root, not the root itself, so getRoot and this
     * field are different objects.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final Button button1;

    @NonNull
    public final ConstraintLayout constraintLayout1;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final DrawableTextView drawableText2;

    @NonNull
    public final ConstraintLayout constraintLayout2;

    @NonNull
    public final TextView textView2;

    /**
     * bind finds it by the same id that the other two bindings here use for their ProgressMask, so
     * that id must name a ProgressMask in each of those layouts.
     */
    @NonNull
    public final ProgressMask progressMask;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final ImageButton imageButton2;

    /**
     * The two UnavailableView fields come from different ids. Swapping them in the constructor
     * call would still compile but would wire each field to the other view.
     */
    @NonNull
    public final UnavailableView unavailableView1;

    @NonNull
    public final UnavailableView unavailableView2;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final ConstraintLayout constraintLayout3;

    @NonNull
    public final TextView textView5;

    @NonNull
    public final TextView textView6;

    @NonNull
    public final ConstraintLayout constraintLayout4;

    @NonNull
    public final TextView textView7;

    @NonNull
    public final DrawableTextView drawableText3;

    @NonNull
    public final ConstraintLayout constraintLayout5;

    @NonNull
    public final Button button2;

    @NonNull
    public final Button button3;

    public ActivityBindAccountsBinding(@NonNull ConstraintLayout rootView,
            @NonNull DrawableTextView drawableText1, @NonNull ImageButton imageButton1,
            @NonNull NestedScrollView scrollView, @NonNull Button button1,
            @NonNull ConstraintLayout constraintLayout1, @NonNull TextView textView1,
            @NonNull DrawableTextView drawableText2, @NonNull ConstraintLayout constraintLayout2,
            @NonNull TextView textView2, @NonNull ProgressMask progressMask,
            @NonNull TextView textView3, @NonNull ImageButton imageButton2,
            @NonNull UnavailableView unavailableView1, @NonNull UnavailableView unavailableView2,
            @NonNull TextView textView4, @NonNull ConstraintLayout constraintLayout3,
            @NonNull TextView textView5, @NonNull TextView textView6,
            @NonNull ConstraintLayout constraintLayout4, @NonNull TextView textView7,
            @NonNull DrawableTextView drawableText3, @NonNull ConstraintLayout constraintLayout5,
            @NonNull Button button2, @NonNull Button button3) {
        // The parameter is named rootView but stored as rootLayout, which getRoot reads.
        this.rootLayout = rootView;
        this.drawableText1 = drawableText1;
        this.imageButton1 = imageButton1;
        this.scrollView = scrollView;
        this.button1 = button1;
        this.constraintLayout1 = constraintLayout1;
        this.textView1 = textView1;
        this.drawableText2 = drawableText2;
        this.constraintLayout2 = constraintLayout2;
        this.textView2 = textView2;
        this.progressMask = progressMask;
        this.textView3 = textView3;
        this.imageButton2 = imageButton2;
        this.unavailableView1 = unavailableView1;
        this.unavailableView2 = unavailableView2;
        this.textView4 = textView4;
        this.constraintLayout3 = constraintLayout3;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.constraintLayout4 = constraintLayout4;
        this.textView7 = textView7;
        this.drawableText3 = drawableText3;
        this.constraintLayout5 = constraintLayout5;
        this.button2 = button2;
        this.button3 = button3;
    }

    /**
     * Returns the stored root without any lookup, so repeated calls give the same instance.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * With no parent, the root's layout_* attributes produce no layout parameters, and the view is
     * attached nowhere. The caller must place it in a hierarchy itself.
     */
    @NonNull
    public static ActivityBindAccountsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because the view is added to it
     * directly below.
     */
    @NonNull
    public static ActivityBindAccountsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. With true, LayoutInflater would return parent rather
        // than the inflated view, and bind would then search the wrong root. parent, when given,
        // only supplies the layout parameters for the new root.
        View root = inflater.inflate(R.layout.activity_bind_accounts, parent, false);
        if (attachToParent) {
            // addView keeps the layout parameters that inflation generated from parent.
            parent.addView(root);
        }
        // Both inflate paths end here, so a layout that lacks any required child fails at
        // inflation time with the exception from bind.
        return bind(root);
    }

    /**
     * bind accepts any view whose subtree holds the required ids, not only one from inflate.
     * rootView itself must be a ConstraintLayout, or the cast before construction throws
     * ClassCastException.
     */
    @NonNull
    public static ActivityBindAccountsBinding bind(@NonNull View rootView) {
        // Each required child is looked up in order; the first missing one is reported by name.
        int id;
        // Every failed lookup breaks out of this labelled block with id still holding the id that
        // failed. Only a run in which all lookups succeed reaches the return inside it.
        missingId: {
            // Each id is stored before its lookup so that, on a break, id names exactly the view
            // that was not found. Example: if drawableText1 is found and the next lookup returns
            // null, id stays 2131361875, and the message reports that resource's name.
            id = 2131361828;
            // The generic result is cast to the declared type on assignment. A child with this id
            // but another class throws ClassCastException instead of taking the missing-view path.
            DrawableTextView drawableText1 = ViewBindings.findChildViewById(rootView, id);
            if (drawableText1 == null) {
                break missingId;
            }

            id = 2131361875;
            ImageButton imageButton1 = ViewBindings.findChildViewById(rootView, id);
            if (imageButton1 == null) {
                break missingId;
            }

            id = 2131362103;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = 2131362112;
            Button button1 = ViewBindings.findChildViewById(rootView, id);
            if (button1 == null) {
                break missingId;
            }

            id = 2131362367;
            ConstraintLayout constraintLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout1 == null) {
                break missingId;
            }

            id = 2131362781;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = 2131362782;
            DrawableTextView drawableText2 = ViewBindings.findChildViewById(rootView, id);
            if (drawableText2 == null) {
                break missingId;
            }

            id = 2131362783;
            ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout2 == null) {
                break missingId;
            }

            id = 2131362784;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = 2131362805;
            ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
            if (progressMask == null) {
                break missingId;
            }

            id = 2131362817;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = 2131362841;
            ImageButton imageButton2 = ViewBindings.findChildViewById(rootView, id);
            if (imageButton2 == null) {
                break missingId;
            }

            id = 2131362881;
            UnavailableView unavailableView1 = ViewBindings.findChildViewById(rootView, id);
            if (unavailableView1 == null) {
                break missingId;
            }

            id = 2131362883;
            UnavailableView unavailableView2 = ViewBindings.findChildViewById(rootView, id);
            if (unavailableView2 == null) {
                break missingId;
            }

            id = 2131362928;
            TextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            id = 2131362929;
            ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout3 == null) {
                break missingId;
            }

            id = 2131362930;
            TextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }

            id = 2131362931;
            TextView textView6 = ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null) {
                break missingId;
            }

            id = 2131362932;
            ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout4 == null) {
                break missingId;
            }

            id = 2131362933;
            TextView textView7 = ViewBindings.findChildViewById(rootView, id);
            if (textView7 == null) {
                break missingId;
            }

            id = 2131362934;
            DrawableTextView drawableText3 = ViewBindings.findChildViewById(rootView, id);
            if (drawableText3 == null) {
                break missingId;
            }

            id = 2131362935;
            ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout5 == null) {
                break missingId;
            }

            id = 2131363197;
            Button button2 = ViewBindings.findChildViewById(rootView, id);
            if (button2 == null) {
                break missingId;
            }

            id = 2131363198;
            Button button3 = ViewBindings.findChildViewById(rootView, id);
            if (button3 == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameter order. Many parameters share a
            // type, so a swap would compile but bind fields to the wrong views.
            return new ActivityBindAccountsBinding((ConstraintLayout) rootView, drawableText1,
                    imageButton1, scrollView, button1, constraintLayout1, textView1, drawableText2,
                    constraintLayout2, textView2, progressMask, textView3, imageButton2,
                    unavailableView1, unavailableView2, textView4, constraintLayout3, textView5,
                    textView6, constraintLayout4, textView7, drawableText3, constraintLayout5,
                    button2, button3);
        }
        // getResourceName turns the failing id into its full resource name for the message. If the
        // id is unknown to these resources, it throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as NullPointerException, so a caller that catches that type
        // also catches this layout mismatch.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
