/*
 * Shows a bottom dialog listing kanban lists in a vertical RecyclerView, where the user reorders
 * them by dragging. The list given to the constructor is edited in place: onMove rearranges its
 * elements and clearView rewrites each item's position field to its index once a drag ends. Any
 * accepted move sets orderChanged, and onClose passes that flag to the listener. The adapter reads
 * the same list and selectedIndex, and shows a check icon on the row at selectedIndex.
 */
package com.selnoza.supermemory.ui.kanban;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.BottomDialogFragmentBase;
import com.selnoza.supermemory.databinding.OrderKanbanListDialogBinding;
import com.selnoza.supermemory.databinding.OrderKanbanListItemBinding;

import java.util.Collections;
import java.util.List;

import AppLogger.AppUtils;
import app.util.Logger;

import data.KanbanList;

/**
 * Dialog to modify kanban list orders
 */
public class OrderKanbanListDialog extends BottomDialogFragmentBase {
    // View bindings
    public OrderKanbanListDialogBinding binding = null;

    /**
     * Callback that receives whether any drag moved an item while the dialog was open.
     */
    public interface OrderChangeListener {
        void onOrderChanged(boolean changed);
    }

    public OrderChangeListener listener = null;

    // Other UI views
    public RecyclerView recyclerView = null;
    public Button saveButton = null;
    public Button cancelButton = null;

    // Kanban lists to order
    public List<KanbanList> orderedItems = null;
    public int selectedIndex = -1;     // The default index(which is selected at the beginning)

    /**
     * Set to true by every accepted move and never reset, so it stays true even when items are
     * dragged back to where they started.
     */
    public boolean orderChanged = false;

    /**
     * With this constructor orderedItems stays null, and the adapter then reports zero items.
     */
    public OrderKanbanListDialog() {
    }

    /**
     * Create the dialog with all kanban list items and the current selected
     *
     * @param items         kanban list items of current
     * @param selectedIndex the index of the item in items which is selected now
     * @param listener      the listener when order changes
     */
    public OrderKanbanListDialog(List<KanbanList> items, int selectedIndex, OrderChangeListener listener) {
        // The caller's list is kept as is, not copied, so the reordering done by the drag
        // callbacks shows up in the caller's list.
        this.orderedItems = items;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    @Override
    public void onClose() {
        // The listener is told on every close, and receives false when no move happened.
        if (listener != null) {
            listener.onOrderChanged(orderChanged);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = OrderKanbanListDialogBinding.inflate(inflater, container, false);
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

        // Setup recycle view with adapter
        recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new OrderItemAdapter());

        // Setup item touch listener
        setupItemTouchHelper();
    }

    /**
     * Setup item touch helper
     */
    public final void setupItemTouchHelper() {
        // The callback allows dragging in all four directions and turns swiping off; each accepted
        // move changes orderedItems first and then tells the adapter.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                Logger.debug("OrderKanbanListDialog", "setItemTouchHelper:getMovementFlags");

                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                int swipeFlags = 0;  // Deactivate swipe action

                return makeMovementFlags(dragFlags, swipeFlags);
            }

            /**
             * Move the dragged item
             *
             * @param recyclerView      the recycler view
             * @param viewHolder        the view holder
             * @param target            the target view holder
             *
             * @return                  true if it handled the action
             */
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // An adapter position can be RecyclerView.NO_POSITION (-1) for a holder that is
                // not bound, and the bounds check below rejects it.
                int formPos = viewHolder.getAdapterPosition();
                int toPos = target.getAdapterPosition();

                Logger.debug("OrderKanbanListDialog", "setItemTouchHelper:onMove() formPos = " + formPos + ", toPos = " + toPos);

                if (formPos < 0 || toPos < 0 || formPos >= orderedItems.size() || toPos >= orderedItems.size()) {
                    return false;
                }

                // Dropping on the last slot removes the item and appends it. For example, with 4
                // items, moving from 1 to 3 removes index 1 and adds the item back at index 3.
                if (toPos == orderedItems.size() - 1) {
                    // Move an item to last, this is a special case
                    KanbanList item = orderedItems.remove(formPos);
                    orderedItems.add(item);
                } else if (formPos > toPos) {
                    // Moving up bubbles the item down through adjacent swaps. For example, from 3
                    // to 1 does swap(3,2) then swap(2,1), so the items that were at 1 and 2 end up
                    // at 2 and 3.
                    for (int i = formPos; i > toPos; i--) {
                        // Decrease
                        Collections.swap(orderedItems, i, i - 1);
                    }
                } else if (formPos < toPos) {
                    // Moving down works the same way in the other direction. For example, from 0
                    // to 2 does swap(0,1) then swap(1,2).
                    for (int i = formPos; i < toPos; i++) {
                        // Increase
                        Collections.swap(orderedItems, i, i + 1);
                    }
                }

                // Enable the order changed events only if an order has changed
                orderChanged = true;

                // Notify adapter
                recyclerView.getAdapter().notifyItemMoved(formPos, toPos);
                // Returning true makes ItemTouchHelper treat the target as the dragged item's new
                // place and keep the drag going.
                return true;
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);

                Logger.debug("OrderKanbanListDialog", "setItemTouchHelper:clearView");

                // Restores the half opacity that onSelectedChanged set when the drag started.
                viewHolder.itemView.setAlpha(1.0f);

                // Update all position in the ordered items
                // Do not rely on adapter item view holders for positions
                for (int i = 0; i < orderedItems.size(); ++i) {
                    // Runs after every drag, even one with no move. After a move from 3 to 1, the
                    // dragged item gets position 1 and the two items it passed get 2 and 3.
                    orderedItems.get(i).position = i;
                }
            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                Logger.debug("OrderKanbanListDialog", "setItemTouchHelper:onSelectedChanged: actionState = " + actionState);

                // ItemTouchHelper passes a null holder when the state goes back to idle, so the
                // alpha is only changed for an active drag.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setAlpha(0.5f);
                }
            }

            // Swipe flags are zero, so no swipe starts and this has nothing to do beyond logging.
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // Ignore swipe
                Logger.debug("OrderKanbanListDialog","setItemTouchHelper:onSwiped");
            }
        });

        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        // Any exception from showing is logged and swallowed, so the caller gets no sign that the
        // dialog did not appear.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            Logger.exception("OrderKanbanListDialog", "show: failed", e);
        }
    }

    /**
     * Order item adapter
     */
    public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.OrderItemViewHolder> {

        @Override
        public int getItemCount() {
            // A null list shows an empty dialog instead of throwing.
            return orderedItems == null ? 0 : orderedItems.size();
        }

        @Override
        public void onBindViewHolder(@NonNull OrderItemViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public void bindItem(@NonNull OrderItemViewHolder holder, int position) {
            KanbanList item = orderedItems.get(position);
            // The check follows the index, not an item, so it marks whatever item is bound at
            // selectedIndex. Both branches are needed because holders are recycled.
            if (position == selectedIndex) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }

            // Set colors
            AppUtils.tintDrawable(holder.nameText.getBackground(), item.color);
            holder.nameText.setText(item.name);

            // The text and the check icon share one color chosen to contrast with the item's
            // color.
            int color = AppUtils.contrastTextColor(item.color);
            holder.nameText.setTextColor(color);

            holder.checkIcon.setColorFilter(color);
        }

        @NonNull
        @Override
        public OrderItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflate the item layout
            OrderKanbanListItemBinding rowBinding = OrderKanbanListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new OrderItemViewHolder(rowBinding);
        }

        /**
         * Contains all views of the item
         */
        public class OrderItemViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public ImageView checkIcon;

            public OrderItemViewHolder(OrderKanbanListItemBinding binding) {
                super(binding.getRoot());
                nameText = binding.nameTextView;
                checkIcon = binding.checkImageView;

                // Starts hidden, and bindItem then shows it only on the row at selectedIndex.
                checkIcon.setVisibility(View.INVISIBLE);
            }
        }
    }
}
