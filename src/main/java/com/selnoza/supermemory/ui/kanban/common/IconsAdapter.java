/*
 * Shows a fixed list of icon drawables, one per row, and reports the tapped icon's resource id to
 * the listener given at construction. Each adapter position indexes the same static array for
 * binding and for click handling. The first entry is reported as 0 instead of its id.
 */
package com.selnoza.supermemory.ui.kanban.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.databinding.KbIconListItemBinding;

public class IconsAdapter extends RecyclerView.Adapter<IconsAdapter.IconViewHolder> {
    /**
     * Array order sets each icon's position. There are 38 entries, and getItemCount returns this
     * length.
     */
    public static final int[] iconResIds = {
            2131231605,
            2131231614,
            2131231604,
            2131231613,
            2131231584,
            2131231606,
            2131231595,
            2131231593,
            2131231594,
            2131231581,
            2131231580,
            2131231596,
            2131231610,
            2131231573,
            2131231591,
            2131231602,
            2131231590,
            2131231607,
            2131231609,
            2131231611,
            2131231592,
            2131231578,
            2131231574,
            2131231612,
            2131231582,
            2131231583,
            2131231575,
            2131231577,
            2131231616,
            2131231597,
            2131231587,
            2131231618,
            2131231608,
            2131231617,
            2131231589,
            2131231601,
            2131231588,
            2131231603
    };

    /**
     * Called on every icon tap; it is given in the constructor.
     */
    public OnIconSelectListener listener;

    public IconsAdapter(OnIconSelectListener listener) {
        this.listener = listener;
    }

    public interface OnIconSelectListener {
        void onIconSelected(int iconResId);
    }

    @NonNull
    @Override
    public IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        KbIconListItemBinding binding = KbIconListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new IconViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull IconViewHolder holder, int position) {
        holder.iconView.setImageResource(iconResIds[position]);
    }

    @Override
    public int getItemCount() {
        return iconResIds.length;
    }

    public class IconViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public IconViewHolder(@NonNull KbIconListItemBinding binding) {
            super(binding.getRoot());
            iconView = binding.iconView;
            // The whole row takes the click, not just the image.
            binding.getRoot().setOnClickListener(v -> onIconClick(v));
        }

        private void onIconClick(View v) {
            int position = getLayoutPosition();
            // Reads the same array that onBindViewHolder uses, so the position maps to the icon
            // shown. The literal below equals iconResIds[0], so reordering the array changes which
            // icon yields 0.
            int resId = getIconResIds()[position];
            // 选中第一个图标时回传 0
            if(resId == 2131231605)
                listener.onIconSelected(0);
            else
                listener.onIconSelected(resId);
        }
    }

    /**
     * Returns the shared static array itself.
     */
    public static int[] getIconResIds() {
        return iconResIds;
    }
}
