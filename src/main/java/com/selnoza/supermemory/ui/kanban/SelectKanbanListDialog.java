/*
 * Shows a bottom dialog listing kanban lists, with a check icon on the row at selectedIndex.
 * Tapping a row stores its position in selectedIndex and dismisses the dialog. The cancel button
 * dismisses without changing it. onClose passes selectedIndex to the listener, so a cancelled
 * dialog reports the index it was opened with.
 */
package com.selnoza.supermemory.ui.kanban;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.BottomDialogFragmentBase;
import com.selnoza.supermemory.databinding.SelectKanbanListDialogBinding;
import com.selnoza.supermemory.databinding.SelectKanbanListItemBinding;

import java.util.List;

import AppLogger.AppUtils;
import app.util.Logger;

import data.KanbanList;

/**
 * Dialog to select a kanban list
 */
public class SelectKanbanListDialog extends BottomDialogFragmentBase {
    // View bindings
    public SelectKanbanListDialogBinding binding = null;

    // Other UI views
    public RecyclerView recyclerView = null;

    /**
     * Receives the chosen index in kanbanItems, or the starting index if no row was tapped.
     */
    public interface SelectionListener {
        void onSelected(int selectedIndex);
    }

    public SelectionListener listener = null;

    public List<KanbanList> kanbanItems = null;
    /**
     * With -1, no row matches in bindItem, so no check icon is shown.
     */
    public int selectedIndex = -1;     // The default index(which is selected at the beginning)

    public SelectKanbanListDialog() {
    }

    /**
     * Create the dialog with all kanban list items and the current selected
     *
     * @param items         kanban list items of current
     * @param selectedIndex the index of the item in items which is selected now
     */
    public SelectKanbanListDialog(List<KanbanList> items, int selectedIndex, SelectionListener listener) {
        // The list is kept as given, not copied, and the adapter reads it on every bind.
        this.kanbanItems = items;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    @Override
    public void onClose() {
        if (listener != null) {
            // Called on every close, including after cancel.
            listener.onSelected(selectedIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = SelectKanbanListDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog);

        // Cancel
        binding.cancelButton.setOnClickListener(this::onCancelClicked);

        // Setup recycle view with adapter
        recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new KanbanItemAdapter());
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            // Any exception from showing is logged and swallowed instead of reaching the caller.
            AppLogger.Logger.exception("SelectKanbanListDialog", "show: failed", e);
        }
    }

    // Cancel clicked
    private void onCancelClicked(View view) {
        // selectedIndex is left unchanged, so the listener gets the original index.
        dismissAllowingStateLoss();
    }

    /**
     * Kanban item adapter
     */
    public class KanbanItemAdapter extends RecyclerView.Adapter<KanbanItemAdapter.KanbanItemViewHolder> {

        @Override
        public int getItemCount() {
            // A null list, as with the no-argument constructor, shows an empty dialog.
            return kanbanItems == null ? 0 : kanbanItems.size();
        }

        @Override
        public void onBindViewHolder(@NonNull KanbanItemViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public void bindItem(@NonNull KanbanItemViewHolder holder, int position) {
            KanbanList item = kanbanItems.get(position);
            // The check is placed by position. Both branches are needed because recycled holders
            // keep their earlier visibility.
            if (position == selectedIndex) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }

            // Set colors
            AppUtils.tintDrawable(holder.nameText.getBackground(), item.color);
            holder.nameText.setText(item.name);

            // The text and the check icon share one color chosen to contrast with the item's
            // background.
            int color = AppUtils.contrastTextColor(item.color);
            holder.nameText.setTextColor(color);

            holder.checkIcon.setColorFilter(color);
        }

        @NonNull
        @Override
        public KanbanItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflate the item layout
            SelectKanbanListItemBinding rowBinding = SelectKanbanListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new KanbanItemViewHolder(rowBinding);
        }

        /**
         * Contains all views of the item
         */
        public class KanbanItemViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public ImageView checkIcon;

            public KanbanItemViewHolder(SelectKanbanListItemBinding binding) {
                super(binding.getRoot());
                nameText = binding.nameTextView;
                checkIcon = binding.checkImageView;

                checkIcon.setVisibility(View.INVISIBLE);

                // The listener is set once per holder, and onItemClicked reads the current
                // position at click time.
                binding.getRoot().setOnClickListener(this::onItemClicked);
            }

            /**
             * Select the clicked item and dismiss the dialog
             */
            private void onItemClicked(View view) {
                int old = selectedIndex;
                // Both rows are refreshed: the old one hides its check and the new one shows it.
                // For example, going from 0 to a tap on row 2 refreshes rows 0 and 2.
                selectedIndex = getLayoutPosition();
                KanbanItemAdapter.this.notifyItemChanged(old);

                KanbanItemAdapter.this.notifyItemChanged(selectedIndex);

                // The dialog closes right after the choice, so onClose reports the new index.
                dismissAllowingStateLoss();
            }
        }
    }
}
