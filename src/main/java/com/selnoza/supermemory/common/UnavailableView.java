/*
 * Shows a placeholder with an icon, a title and a message, and fills them from XML attributes when
 * the view is inflated from a layout. An attribute that is missing or empty leaves the layout's
 * own content for that part in place. A given icon is tinted and drawn partly transparent.
 */
package com.selnoza.supermemory.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.UnavailableViewBinding;

import AppLogger.AppUtils;

public class UnavailableView extends ConstraintLayout {
    //<editor-fold desc="// Data">
    public UnavailableViewBinding binding;
    public ImageView iconView;
    public TextView titleView;
    public TextView messageView;
    //</editor-fold>

    //<editor-fold desc="// Constructors">
    public UnavailableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }
    //</editor-fold>

    //<editor-fold desc="// Public methods">
    public final void applyAttributes(AttributeSet attrs) {
        // Inflates the layout as children of this view before any attribute is applied to its
        // parts.
        binding = UnavailableViewBinding.inflate(LayoutInflater.from(this.getContext()), this, true);
        iconView = binding.icon;
        titleView = binding.title;
        messageView = binding.message;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.UnavailableView);
            // Icon
            Drawable icon = typedArray.getDrawable(1);
            if (icon != null) {
                iconView.setImageDrawable(icon);
            }
            // Color
            int color = typedArray.getColor(2,
                    AppUtils.getAttrColor(getContext(), android.R.attr.textColor));
            if (color != 0 && icon != null) {
                AppUtils.tintDrawable(icon, color);
                // Drawable alpha runs from 0 to 255, so 150 draws the icon at about 59% opacity.
                icon.setAlpha(150);
            }
            // Title
            String title = typedArray.getString(3);
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            // Message
            String message = typedArray.getString(0);
            if (!TextUtils.isEmpty(message)) {
                messageView.setText(message);
            }
            // Recycled only after all four attributes have been read from it.
            typedArray.recycle();
        }
    }
    //</editor-fold>
}
