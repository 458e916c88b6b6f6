/*
 * Read-only strip of up to sixteen chips taken from the inflated layout. initViews fills the chips
 * array in a fixed slot order and hides every chip. setChips then shows the first slots with each
 * item's label and color, and hideChips hides them all again.
 */
package com.selnoza.supermemory.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.selnoza.supermemory.databinding.ChipGroupCompactViewerBinding;

import java.util.List;

import AppLogger.AppUtils;

public class ChipGroupCompactViewer extends ConstraintLayout {
    // Item in Chip
    public static class ChipItem {
        public String label;
        public int color;
        public ChipItem(String label, int color) {
            this.label = label;
            this.color = color;
        }
    }

    public ChipGroup chipGroup = null;
    /**
     * Slot order follows the assignments in initViews, and setChips fills slots from index 0.
     */
    public Chip[] chips = new Chip[16];

    /**
     * Color resource used for a chip's background in the checked state.
     */
    public int checkedColorRes = 2131100586;

    public ChipGroupCompactViewerBinding binding = null;

    public ChipGroupCompactViewer(@NonNull Context context,
                                  @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public void setChips(List<ChipItem> items) {
        // Items past the sixteenth are ignored, and slots past items.size() keep their previous
        // text and visibility. After showing 5 items, a call with 3 leaves slots 3 and 4 as they
        // were unless hideChips runs first.
        for (int i = 0; i < chips.length && i < items.size(); ++i) {
            ChipItem item = items.get(i);
            Chip chip = chips[i];
            chip.setVisibility(VISIBLE);
            chip.setEnabled(false);
            chip.setClickable(false);
            chip.setCheckable(false);
            chip.setText(item.label);
            // Text color derived from the chip color
            chip.setTextColor(AppUtils.getContrastTextColor(item.color));
            chip.setTextAlignment(TEXT_ALIGNMENT_CENTER);
            // The checked entry comes first. Since chips are not checkable, the unchecked entry,
            // the item's own color, is the one drawn.
            int[][] states = new int[][] {
                    new int[] {android.R.attr.state_checked}, // checked
                    new int[] {-android.R.attr.state_checked}, // unchecked
            };
            int[] colors = new int[] {
                    ContextCompat.getColor(getContext(), checkedColorRes),
                    item.color
            };
            ColorStateList colorStateList = new ColorStateList(states, colors);
            chip.setChipBackgroundColor(colorStateList);
            chip.setBackgroundColor(Color.TRANSPARENT);
            // Using the label as the tag lets a chip be found by its text with findViewWithTag.
            chip.setTag(item.label);
        }
    }

    public void hideChips() {
        for (Chip chip : chips) {
            chip.setVisibility(GONE);
        }
    }

    public final void initViews(@Nullable AttributeSet attrs) {
        // Inflate layout for ChipGroupCompactViewer and get the ChipGroup
        binding = ChipGroupCompactViewerBinding.inflate(
                LayoutInflater.from(getContext()), this, true);
        chipGroup = binding.chipGroupCompactViewer;
        // The group is disabled and has no selection rules, so it only displays.
        chipGroup.setEnabled(false);
        chipGroup.setSelectionRequired(false);
        chipGroup.setSingleSelection(false);
        // Get all the chips
        chips[0] = binding.au;
        chips[1] = binding.bn;
        chips[2] = binding.cr;
        chips[3] = binding.ru;
        chips[4] = binding.dk;
        chips[5] = binding.uk;
        chips[6] = binding.br;
        chips[7] = binding.us;
        chips[8] = binding.no;
        chips[9] = binding.tw;
        chips[10] = binding.gr;
        chips[11] = binding.il;
        chips[12] = binding.jp;
        chips[13] = binding.ca;
        chips[14] = binding.es;
        chips[15] = binding.th;

        // Hide all chips initially
        for (Chip chip : chips) {
            chip.setVisibility(GONE);
        }
    }
}
