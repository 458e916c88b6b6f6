/*
 * Placeholder view for an empty or unavailable state: it inflates an icon, a title and a message
 * into itself and fills them from XML attributes. Each attribute only overrides the layout's own
 * content when it is present and non-empty.
 */
package com.selnoza.supermemory.java.common;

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

import app.util.Utilities;

public class UnavailableView extends ConstraintLayout {

    public UnavailableViewBinding binding;
    public ImageView iconView;
    public TextView titleView;
    public TextView messageView;

    public UnavailableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        binding = UnavailableViewBinding.inflate(inflater, this, true);
        iconView = binding.icon;
        // titleView is bound to binding.message and messageView to binding.title, so the title
        // attribute lands in binding.message.
        titleView = binding.message;
        messageView = binding.title;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.attrIds18);
            Drawable drawable = a.getDrawable(R.styleable.attrIds18_attrIds18_1_drawable);
            if (drawable != null) {
                iconView.setImageDrawable(drawable);
            }
            // Without a drawableTint attribute the tint falls back to the theme's text color.
            int drawableTint =
                    a.getColor(R.styleable.attrIds18_attrIds18_2_drawableTint, Utilities.getThemeColor(getContext(), android.R.attr.textColor));
            // A tint of 0 counts as no tint and leaves the drawable untouched; otherwise it is
            // tinted and its alpha set to 150 of 255.
            if (drawable != null && drawableTint != 0) {
                Utilities.tintDrawable(drawable, drawableTint);
                drawable.setAlpha(0x96);
            }

            String title = a.getString(R.styleable.attrIds18_attrIds18_3_title);
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            String message = a.getString(R.styleable.attrIds18_attrIds18_0_message);
            if (!TextUtils.isEmpty(message)) {
                messageView.setText(message);
            }
            // Recycled only after every attribute has been read; the array must not be used after
            // this.
            a.recycle();
        }
    }
}
