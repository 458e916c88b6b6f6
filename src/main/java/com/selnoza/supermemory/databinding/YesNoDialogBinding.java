package com.selnoza.supermemory.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the Yes / No dialog layout, whose root is a {@link ConstraintLayout}.
 */
public final class YesNoDialogBinding implements ViewBinding {

    /**
     * A {@link ConstraintLayout} reference to the root view of this layout.
     */
    public ConstraintLayout root;

    /**
     * Method required by the {@link ViewBinding} interface.
     * @return the root view.
     */
    @Override
    public ConstraintLayout getRoot() {
        // root is public and never assigned in this class, so this returns null unless a caller
        // has set it.
        return root;
    }
}
