/*
 * Supplies a RecyclerView with one image item per entry of a fixed static table, and reports taps
 * back through the listener given at construction. onCreateViewHolder inflates each item from its
 * binding, and onBindViewHolder loads the entry at that position as an image resource. The click
 * handler, attached once in the holder's constructor, reads the same table at the holder's current
 * position. So the table's order decides both what is drawn and what value the listener receives.
 */
package com.selnoza.supermemory.java.ui.kanban.common;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.databinding.KbIconListItemBinding;

public class IconsAdapter extends RecyclerView.Adapter<IconsAdapter.IconViewHolder> {
    public static interface OnIconSelectedListener {
        // drawable resource id of the chosen icon, or 0 for the first icon
        void onIconSelected(int idx);
    }

    /**
     * Public, static and mutable; its order fixes item positions and the reported values, and
     * getItemCount follows its length.
     */
    public static final int[] iconIds = { 2131231633, 2131231642, 2131231632, 2131231641, 2131231612, 2131231634,
            2131231623, 2131231621, 2131231622, 2131231609, 2131231608, 2131231624, 2131231638, 2131231601,
            2131231619, 2131231630, 2131231618, 2131231635, 2131231637, 2131231639, 2131231620, 2131231606,
            2131231602, 2131231640, 2131231610, 2131231611, 2131231603, 2131231605, 2131231644, 2131231625,
            2131231615, 2131231646, 2131231636, 2131231645, 2131231617, 2131231629, 2131231616, 2131231631 };

    public static int[] getIconIds() {
        return iconIds;
    }

    public OnIconSelectedListener listener;

    public IconsAdapter(OnIconSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        KbIconListItemBinding binding =
                KbIconListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new IconViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, int position) {
        holder.icon.setImageResource(iconIds[position]);
    }

    @Override
    public int getItemCount() {
        return iconIds.length;
    }

    public class IconViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public IconViewHolder(KbIconListItemBinding binding) {
            super(binding.getRoot());
            this.icon = binding.iconImage;
            binding.getRoot().setOnClickListener(v -> {
                // The layout position is read at click time, not captured at bind time, so a
                // recycled holder reports the entry it currently shows. The first table entry is
                // reported as 0 instead of its own value. Every other entry is passed on
                // unchanged, so tapping position 1 reports the second entry itself.
                int iconIdx = getIconIds()[getLayoutPosition()];
                if (iconIdx == 2131231633) {
                    listener.onIconSelected(0);
                } else {
                    listener.onIconSelected(iconIdx);
                }
            });
        }
    }

}
