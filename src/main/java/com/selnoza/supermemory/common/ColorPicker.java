package com.selnoza.supermemory.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ColorPickerBinding;
import com.selnoza.supermemory.databinding.ColorPickerItemBinding;

/**
 * Color swatch picker shown as a grid or a horizontal list; tapping a swatch reports its ARGB
 * value.
 */
public class ColorPicker extends LinearLayout {

    // Color adapter for recycler view
    public class ColorAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            // Reads the outer colors array on each call, so a new array from setColorList is
            // picked up after notifyDataSetChanged.
            return colors.length;
        }

        // Inflates the item views
        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
            ColorPickerItemBinding binding =
                            ColorPickerItemBinding.inflate(LayoutInflater.from(container.getContext()),
                                    container, false);
            return new ColorViewHolder(binding);
        }

        // Binds each color to a view
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindColor((ColorViewHolder) holder, position);
        }

        public void bindColor(ColorViewHolder holder, int position) {
            // Set the color for this list element
            holder.swatch.setColorFilter(colors[position]);
        }

        public class ColorViewHolder extends RecyclerView.ViewHolder {
            // Do the assignment at constructor to avoid findViewById()
            public ColorPickerItemBinding binding;
            public ImageView swatch;

            public ColorViewHolder(ColorPickerItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                swatch = this.binding.colorSwatch;
                swatch.setOnClickListener(v -> {
                    onItemClick(v);
                });
            }

            // Pass the color at the clicked position to the listener
            private void onItemClick(View v) {
                // Check for listener since it's optional
                if (listener != null) {
                    // position of the item clicked in the RecyclerView.
                    int clickedPos = getLayoutPosition();
                    // Get the color for the clicked position
                    listener.onColorSelected(colors[clickedPos]);
                }
            }
        }
    }

    // Receive user's choice via this listener
    public interface OnColorSelectListener {
        void onColorSelected(int color);
    }

    public float width = 0.0f;
    public float height = 0.0f;
    // The view is currently displaying color palettes
    public RecyclerView recyclerView;
    // Current color selection listener
    public OnColorSelectListener listener;
    // Current data of colors to pick
    public int[] colors = {
            0xFFFFECB3, 0xFFFFE082,  0xFFFFCC80, 0xFF81C784,
            0xFF9CCC65, 0xFFC5E1A5,  0xFFFFAB91, 0xFFFFCCBC,
            0xFFCE93D8, 0xFF81D4FA,  0xFF80DEEA, 0xFFEEEEEE
    };
    // View binding object to avoid findViewById()
    public ColorPickerBinding binding;

    public ColorPicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public final void initViews(@Nullable AttributeSet attrs) {
        // Read attributes
        boolean gridStyle = true;
        int numOfCols = 6;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ColorPicker);
            gridStyle = a.getBoolean(R.styleable.ColorPicker_colorPicker_0_gridStyle, true);
            numOfCols = a.getInt(R.styleable.ColorPicker_colorPicker_1_numOfCols, 6);
            a.recycle();
        }
        // Inflate layout for ColorPicker and get the RecyclerView
        binding = ColorPickerBinding.inflate(LayoutInflater.from(getContext()),
                this, true);
        recyclerView = binding.colorPickerRecycler;
        // Set the layout manager
        if (gridStyle) {
            // Depending on attribute, set the style of ColorPicker to grid
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), numOfCols));
        } else {
            // Otherwise, set the style of ColorPicker to horizontal list
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                    LinearLayoutManager.HORIZONTAL, false));
        }
        // Initialize the adapter and set it to the RecyclerView
        recyclerView.setAdapter(new ColorAdapter());
    }

    // Called by Android when width/height are known
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    // Called by user to set an array of colors
    public void setColorList(@NonNull int[] colors) {
        // The array is stored by reference, so later changes by the caller show up on the next
        // bind.
        this.colors = colors;
        // Update the UI
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    // Called by user to set a color selection listener
    public void setOnSelectListener(@Nullable OnColorSelectListener listener) {
        this.listener = listener;
    }
}
