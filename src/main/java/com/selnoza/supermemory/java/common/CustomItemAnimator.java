/*
 * With change animations off, notifyItemChanged rebinds the row's existing holder in place instead
 * of animating between two holders.
 */
package com.selnoza.supermemory.java.common;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the plan task lists: rows are added, moved and removed with the default
 * animations, while a row changed in place is redrawn without the cross-fade, so an edited task
 * does not flicker.
 */
public class CustomItemAnimator extends DefaultItemAnimator {
    public CustomItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
