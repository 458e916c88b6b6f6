/*
 * Bottom sheet that lets the user reorder a list of KbList entries by dragging. The list given to
 * the constructor is reordered in place during the drag, and when each drag ends every entry's
 * customOrder is rewritten to its new index. Each row is a chip tinted with the entry's head
 * color, and the entry at selectedIndex also shows a trailing icon. On dismissal the listener
 * receives whether any move was accepted.
 */
package com.selnoza.supermemory.java.ui.kanban;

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

import app.database.migration.KbList;
import app.util.Logger;
import app.util.Utilities;

import com.selnoza.supermemory.databinding.OrderKanbanListDialogBinding;
import com.selnoza.supermemory.databinding.OrderKanbanListItemBinding;
import com.selnoza.supermemory.java.common.BottomDialogFragmentBase;

import java.util.Collections;
import java.util.List;

/**
 * 看板列表排序窗口
 */
public class OrderKanbanListDialog extends BottomDialogFragmentBase {
    // 绑定布局文件
    public OrderKanbanListDialogBinding binding = null;

    // 数据、默认选择项
    public List orders = null;
    /**
     * Row that shows the trailing icon; the default -1 matches no row. It is compared with
     * positions only at bind time.
     */
    public int selectedIndex = -1;

    public RecyclerView recycler = null;// 列表
    public Button confirmButton = null;// 确定
    public Button cancelButton = null;// 取消

    // 列表是否有变化
    // true: 有变化
    public boolean changed = false;

    // 事件接口
    public OrderChangeListener listener = null;

    /**
     * Callback run on dismissal with the changed flag.
     */
    public interface OrderChangeListener {
        /**
         * @param changed true 列表调整过
         */
        void onResult(boolean changed);
    }

    /**
     * Keeps the given list itself, so reordering here changes that same list object.
     */
    public OrderKanbanListDialog(List orders, int selectedIndex, OrderChangeListener listener) {
        super();

        this.orders = orders;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    /**
     * The no-argument constructor leaves orders and listener null; getItemCount then reports 0 and
     * onDismissed skips the callback.
     */
    public OrderKanbanListDialog() {
    }

    public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {
        public class OrderViewHolder extends RecyclerView.ViewHolder {
            // 标签文字
            public TextView titleText;

            // 小三角
            public ImageView trailingIcon;

            public OrderViewHolder(OrderKanbanListItemBinding binding) {
                super(binding.getRoot());

                titleText = binding.titleText;// 标签名字

                // 默认状态
                trailingIcon = binding.trailingIcon;
                // The icon starts hidden, and bindItem shows it only for the selected row.
                trailingIcon.setVisibility(View.INVISIBLE);

            }
        }

        @NonNull
        @Override
        public OrderAdapter.OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            OrderKanbanListItemBinding binding = OrderKanbanListItemBinding.inflate(LayoutInflater.from(parent.getContext()),
                    parent, false);
            return new OrderAdapter.OrderViewHolder(binding);
        }

        public void bindItem(@NonNull OrderAdapter.OrderViewHolder holder, int pos) {
            // Tints the chip with the entry's head color and uses one contrasting color for both
            // the text and the icon.
            KbList item = (KbList) orders.get(pos);
            final int color = item.headColor;

            // 选中与非选中状态
            if (pos == selectedIndex) {
                holder.trailingIcon.setVisibility(View.VISIBLE);
            } else {
                holder.trailingIcon.setVisibility(View.INVISIBLE);
            }
            // 标签颜色
            Utilities.tintDrawable(holder.titleText.getBackground(), color);

            // 标签文字
            holder.titleText.setText(item.name);
            // 对比文字颜色
            final int textColor = Utilities.contrastTextColor(color);
            holder.titleText.setTextColor(textColor);
            holder.trailingIcon.setColorFilter(textColor);
        }

        @Override
        public void onBindViewHolder(@NonNull OrderViewHolder holder, int pos) {
            bindItem(holder, pos);
        }

        @Override
        public int getItemCount() {
            return orders == null ? 0 : orders.size();
        }
    }

    /**
     * 调整顺序
     */
    private void setupItemTouchHelper() {
        // Enables drag reordering, started by long press as ItemTouchHelper does by default, with
        // swiping switched off. onMove changes orders and notifies the adapter, and clearView
        // renumbers customOrder once the drag ends.
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            /**
             * 拖拽结束后
             * 刷新数据源中各项的序号
             */
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Restores the full opacity set in onSelectedChanged, then numbers the entries 0,
                // 1, 2 and so on in their current order, so customOrder matches list position
                // after each drag.
                super.clearView(recyclerView, viewHolder);

                Logger.debug("OrderKanbanListDialog", "setItemTouchHelper:clearView");
                viewHolder.itemView.setAlpha(1.0f);

                // 序号
                for (int i = 0; i < orders.size(); i++) {
                    ((KbList) orders.get(i)).customOrder = i;
                }
            }

            /*
             * 拖拽方向：上下左右，不处理滑动
             */
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                Logger.debug("OrderKanbanListDialog", "setItemTouchHelper:getMovementFlags");

                // The swipe flags are 0, so this helper never triggers onSwiped.
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return makeMovementFlags(dragFlags, 0);
            }

            /*
             * 当某个Item被滑动的时候，只记录日志
             */
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                Logger.debug("OrderKanbanListDialog", "setItemTouchHelper:onSwiped");
            }

            /**
             * 当长按选中item的时候（拖拽开始的时候）调用
             *
             * @param actionState 当前 viewHolder 的状态, 闲置, 拖拽, 滑动
             */
            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                Logger.debug("OrderKanbanListDialog", "setItemTouchHelper:onSelectedChanged: actionState = " + actionState);
                // ItemTouchHelper passes a null holder only for the idle state, so this check also
                // guards the dereference. The dragged row is drawn at half opacity.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setAlpha(0.5f);
                }
            }

            /**
             * 当拖拽的时候不断调用
             *
             * @param viewHolder   拖动的ViewHolder
             * @param target       目标位置的ViewHolder
             */
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // A negative adapter position, such as NO_POSITION while an update is pending, or
                // a position past the end rejects the move.
                int fromPos = viewHolder.getAdapterPosition();
                int toPos = target.getAdapterPosition();
                Logger.debug("OrderKanbanListDialog", "setItemTouchHelper:onMove() formPos = " + fromPos + ", toPos = " + toPos);

                if (fromPos < 0 || toPos < 0 || fromPos >= orders.size() || toPos >= orders.size()) {
                    // 处于非法
                    return false;
                }

                // 添加到队列最后一个
                if (toPos == orders.size() - 1) {
                    // Dropping on the last slot removes the entry and appends it. For example,
                    // moving b from index 1 to index 3 in [a, b, c, d] gives [a, c, d, b].
                    final Object removed = orders.remove(fromPos);
                    // 改到队列的最后一个
                    orders.add(removed);
                } else {
                    // Otherwise the entry moves one swap at a time. From 3 to 1 in [a, b, c, d],
                    // swap(2,3) then swap(1,2) gives [a, d, b, c]. Equal positions swap nothing.
                    if (fromPos > toPos) {
                        for (int i = fromPos; i > toPos; i--) {
                            Collections.swap(orders, i - 1, i);
                        }
                    } else if (fromPos < toPos) {
                        for (int i = fromPos; i < toPos; i++) {
                            Collections.swap(orders, i + 1, i);
                        }
                    }
                }

                // The flag is set on every accepted move, including one between equal positions,
                // and onDismissed reports it.
                changed = true;
                // 更新item
                recyclerView.getAdapter().notifyItemMoved(fromPos, toPos);
                return true;
            }

        });
        // 绑定到列表
        itemTouchHelper.attachToRecyclerView(recycler);
    }

    @Override
    public void onDismissed() {
        // Reports whether the order changed; the new order is already in the list passed to the
        // constructor.
        if (listener != null) {
            listener.onResult(changed);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = OrderKanbanListDialogBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStyle(STYLE_NORMAL, 2132017441);

        // 列表
        recycler = binding.listView;
        // 布局管理
        recycler.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false));
        // 标签列表适配器
        recycler.setAdapter(new OrderAdapter());

        // 排序
        setupItemTouchHelper();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // A failure to show is logged here and does not reach the caller.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            Logger.exception("OrderKanbanListDialog", "show: failed", e);
        }
    }
}
