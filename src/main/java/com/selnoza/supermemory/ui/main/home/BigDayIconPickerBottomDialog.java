/*
 * Shows the icons of the "CLASS_BIG_DAY" TagList in a bottom-sheet grid and passes the tapped
 * icon's resource id to a listener, then closes itself. Both constructors build the catalog, and
 * the inner adapter reads its item count and its items from that catalog. Each cell's view holder
 * looks up its item by position in that same catalog, so the list drawn and the id reported always
 * come from one index scheme.
 */
package com.selnoza.supermemory.ui.main.home;

import com.selnoza.supermemory.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.java.common.BottomDialogFragmentBase;
import com.selnoza.supermemory.java.common.TagList;
import com.selnoza.supermemory.databinding.BigDayIconLayoutBinding;
import com.selnoza.supermemory.databinding.BigDayIconPickerBottomDialogBinding;

public class BigDayIconPickerBottomDialog extends BottomDialogFragmentBase {
    public BigDayIconPickerBottomDialogBinding binding;
    public RecyclerView recyclerView;

    public interface OnIconSelectedListener {
        void onIconSelected(int iconRes);
    }

    /**
     * Stays null when the no-argument constructor is used; a tap then only dismisses the dialog.
     */
    public OnIconSelectedListener listener;
    public TagList catalog;

    /**
     * The no-argument constructor sets no listener but still builds the catalog, so an instance
     * built this way, for example when the system recreates the fragment, can show the list.
     */
    public BigDayIconPickerBottomDialog() {
        catalog = new TagList("CLASS_BIG_DAY");
    }

    public BigDayIconPickerBottomDialog(OnIconSelectedListener listener) {
        this.listener = listener;
        catalog = new TagList("CLASS_BIG_DAY");
    }

    public void onClose() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = BigDayIconPickerBottomDialogBinding.inflate(inflater, container, false);
        View view = binding.getRoot();

        recyclerView = binding.recyclerView;
        // With a horizontal orientation the span count of 2 means two rows, filled column by
        // column: positions 0 and 1 form the first column, so 5 icons take 3 columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getContext(), 2, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        IconAdapter2 adapter = new IconAdapter2();
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.Theme_SuperMemory_BottomSheetDialog_2);
    }

    /**
     * The adapter is declared on the raw RecyclerView.Adapter type, so onBindViewHolder receives
     * the base ViewHolder and has to cast it.
     */
    public class IconAdapter2 extends RecyclerView.Adapter {
        public class IconViewHolder extends RecyclerView.ViewHolder {
            public ImageView iconView;

            public IconViewHolder(BigDayIconLayoutBinding binding) {
                super(binding.getRoot());
                iconView = binding.bigDayImage;
                // The click listener sits on the cell's root view, so a tap anywhere in the cell
                // counts, not just on the image.
                binding.getRoot().setOnClickListener(this::onItemClick);
            }

            private void onItemClick(View v) {
                // getLayoutPosition gives the index the holder currently shows, which is the same
                // index bindIcon used to look up the drawn icon.
                TagList.TagItem genre = catalog.getItem(getLayoutPosition());

                // The null check lets a dialog without a listener still be tapped; the dialog is
                // dismissed whether or not a listener was told.
                if (listener != null) {
                    listener.onIconSelected(genre.resId);
                }

                // Close the dialog
                dismissAllowingStateLoss();
            }

        }

        @NonNull
        @Override
        public IconAdapter2.IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                             int viewType) {
            BigDayIconLayoutBinding binding = BigDayIconLayoutBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            return new IconAdapter2.IconViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder returns only IconViewHolder and there is a
            // single view type.
            bindIcon((IconAdapter2.IconViewHolder) holder, position);
        }

        public void bindIcon(IconAdapter2.IconViewHolder holder, int position) {
            TagList.TagItem genre = catalog.getItem(position);
            holder.iconView.setImageResource(genre.resId);
        }

        @Override
        public int getItemCount() {
            // The catalog count bounds every position passed to getItem, from 0 to count minus
            // one.
            return catalog.getCount();
        }
    }
}
