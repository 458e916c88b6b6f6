/*
 * Read-only display of up to 16 colored labels as chips. init binds a fixed pool of chips and
 * hides them. setItems shows one chip per item in pool order, using the item's color as the
 * background and a contrasting text color. clearChips hides them all again.
 */
package com.selnoza.supermemory.java.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ChipGroupCompactViewerBinding;

import app.util.Utilities;

import java.util.List;

public class ChipGroupCompactViewer extends ConstraintLayout {

    /**
     * Holds the text and color for one chip. The color is a color int, used directly as the chip
     * background and to choose a contrasting text color.
     */
    public static class ChipItem {
        public String text;
        public int color;
        public ChipItem(String text, int color) {
            this.text = text;
            this.color = color;
        }
    }
    public ChipGroupCompactViewerBinding binding;
    public ChipGroup chipGroup;
    /**
     * Fixed pool, so no more than 16 items can ever be shown.
     */
    public Chip[] chips = new Chip[16];
    /**
     * A color resource id that setItems resolves, unlike ChipItem.color, which is already a color
     * int.
     */
    public int checkedColor = R.color.shared_theme_design_dark_default_color_primary;

    public ChipGroupCompactViewer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        binding = ChipGroupCompactViewerBinding.inflate(LayoutInflater.from(getContext()), this, true);
        chipGroup = binding.chipGroup;
        // The group is disabled and lets any number of chips, including none, be checked, so it
        // only displays.
        chipGroup.setEnabled(false);
        chipGroup.setSelectionRequired(false);
        chipGroup.setSingleSelection(false);

        // Array order decides which chip shows which item. For example, item 2 goes to chip9 and
        // item 10 goes to chip3.
        chips[0] = binding.chip1;
        chips[1] = binding.chip2;
        chips[2] = binding.chip9;
        chips[3] = binding.chip10;
        chips[4] = binding.chip11;
        chips[5] = binding.chip12;
        chips[6] = binding.chip13;
        chips[7] = binding.chip14;
        chips[8] = binding.chip15;
        chips[9] = binding.chip16;
        chips[10] = binding.chip3;
        chips[11] = binding.chip4;
        chips[12] = binding.chip5;
        chips[13] = binding.chip6;
        chips[14] = binding.chip7;
        chips[15] = binding.chip8;

        for(Chip c : chips) {
            c.setVisibility(View.GONE);
        }
    }

    public void setItems(List<ChipItem> items) {
        // Stops at the smaller of 16 and the list size, and extra items are ignored. Chips past
        // the end of the list keep their earlier visibility, so call clearChips first when the
        // list may shrink. An empty list changes nothing.
        for(int i = 0; i < chips.length && i < items.size(); ++i) {
            ChipItem chipItem = items.get(i);
            Chip chip = chips[i];
            chip.setVisibility(View.VISIBLE);
            chip.setEnabled(false);
            chip.setClickable(false);
            chip.setCheckable(false);
            chip.setText(chipItem.text);
            chip.setTextColor(Utilities.contrastTextColor(chipItem.color));
            chip.setTextAlignment(TEXT_ALIGNMENT_CENTER);
            // The chips are not checkable, so the unchecked entry, the item's color, is the
            // background that shows.
            int[][] states = new int[][] {
                    // Checked state
                    new int[] { android.R.attr.state_checked },
                    // Unchecked state
                    new int[] { -android.R.attr.state_checked },
            };
            int[] colors = new int[] {
                    ContextCompat.getColor(getContext(), checkedColor),
                    chipItem.color, // chipNormalBgColor
            };
            chip.setChipBackgroundColor(new ColorStateList(states, colors));
            chip.setBackgroundColor(Color.TRANSPARENT);
            chip.setTag(chipItem.text);
        }
    }

    public void clearChips() {
        // Only hides the chips. Their text, colors and tags stay until the next setItems.
        for(Chip c : chips) {
            c.setVisibility(GONE);
        }
    }
}
