/*
 * Bottom sheet that lists KbList entries and lets the user pick one. The starting choice is marked
 * with a trailing icon. Tapping a row records its position as selectedIndex, redraws the old and
 * new rows and dismisses the sheet. On dismissal, whether by a tap or by the close icon,
 * onDismissed passes the current selectedIndex to the listener, so closing without a tap reports
 * the starting value.
 */
package com.selnoza.supermemory.java.ui.kanban;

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

import app.database.migration.KbList;
import app.util.Logger;
import app.util.Utilities;

import com.selnoza.supermemory.databinding.SelectKanbanListDialogBinding;
import com.selnoza.supermemory.databinding.SelectKanbanListItemBinding;
import com.selnoza.supermemory.java.common.BottomDialogFragmentBase;

import java.util.List;

/**
 * 看板列表选择窗口
 */
public class SelectKanbanListDialog extends BottomDialogFragmentBase {
    public interface SelectListener {
        /**
         * @param selectedIndex >= 0 有效
         */
        void onSelected(int selectedIndex);
    }

    // 绑定布局文件
    public SelectKanbanListDialogBinding binding = null;

    // 数据、默认选择项
    public List items = null;
    /**
     * Position marked as chosen, -1 by default. By the interface contract, only values of 0 or
     * more count as a choice.
     */
    public int selectedIndex = -1;

    public RecyclerView recycler = null;// 列表

    // 事件接口
    public SelectListener listener = null;

    /**
     * Stores the given list without copying; nothing in this dialog changes it.
     */
    public SelectKanbanListDialog(List items, int selectedIndex, SelectListener listener) {
        super();

        this.items = items;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    /**
     * Leaves items and listener null; getItemCount then returns 0 and onDismissed skips the
     * callback.
     */
    public SelectKanbanListDialog() {
    }

    /**
     * 列表适配器
     */
    public class SelectAdapter extends RecyclerView.Adapter<SelectAdapter.SelectViewHolder> {
        public class SelectViewHolder extends RecyclerView.ViewHolder {
            // 标签文字
            public TextView labelText;

            // 小三角
            public ImageView trailingIcon;

            public SelectViewHolder(SelectKanbanListItemBinding binding) {
                super(binding.getRoot());

                labelText = binding.labelText;// 标签名字

                // 默认状态
                trailingIcon = binding.trailingIcon;
                trailingIcon.setVisibility(View.INVISIBLE);

                // 列表点击处理
                binding.getRoot().setOnClickListener(this::onItemClicked);
            }

            /**
             * 列表项被点击了
             *
             * @param view 被点击项的视图
             */
            private void onItemClicked(View view) {
                // The old position is saved so both rows are rebound: the previously marked row
                // hides its icon and the tapped one shows it. getLayoutPosition gives the tapped
                // row's position as currently laid out.
                final int oldPos = selectedIndex;
                // 记录新位置
                selectedIndex = getLayoutPosition();
                // 刷新原来位置
                notifyItemChanged(oldPos);
                // 刷新新位置
                notifyItemChanged(selectedIndex);

                // 退出窗口
                dismissAllowingStateLoss();
            }
        }

        @NonNull
        @Override
        public SelectAdapter.SelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            SelectKanbanListItemBinding binding = SelectKanbanListItemBinding.inflate(LayoutInflater.from(parent.getContext()),
                    parent, false);
            return new SelectAdapter.SelectViewHolder(binding);
        }

        public void bindItem(@NonNull SelectAdapter.SelectViewHolder holder, int pos) {
            // Applies the same chip styling as the order dialog: a head-color tint, a contrasting
            // color for text and icon, and the icon visible only on the selected row.
            KbList item = (KbList) items.get(pos);
            final int color = item.headColor;

            // 选中与非选中状态
            if (pos == selectedIndex) {
                holder.trailingIcon.setVisibility(View.VISIBLE);
            } else {
                holder.trailingIcon.setVisibility(View.INVISIBLE);
            }
            // 标签颜色
            Utilities.tintDrawable(holder.labelText.getBackground(), color);

            // 标签文字
            holder.labelText.setText(item.name);
            // 对比文字颜色
            final int textColor = Utilities.contrastTextColor(color);
            holder.labelText.setTextColor(textColor);
            holder.trailingIcon.setColorFilter(textColor);
        }

        @Override
        public void onBindViewHolder(@NonNull SelectAdapter.SelectViewHolder holder, int pos) {
            bindItem(holder, pos);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    /**
     * 关闭窗口
     */
    private void onDismissClicked(View v) {
        // Dismisses without a new choice, so the listener gets the unchanged selectedIndex.
        // Allowing state loss avoids the exception a plain dismiss throws after the state has been
        // saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismissed() {
        // Reports the final selectedIndex, but only if a listener was given.
        if (listener != null) {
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
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStyle(STYLE_NORMAL, 2132017441);

        // 关闭图标
        binding.closeIcon.setOnClickListener(this::onDismissClicked);

        // 列表
        recycler = binding.listRecycler;
        // 布局管理
        recycler.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false));
        // 标签列表适配器
        recycler.setAdapter(new SelectAdapter());
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // A failure to show is logged and does not propagate to the caller.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            Logger.exception("SelectKanbanListDialog", "show: failed", e);
        }
    }
}
