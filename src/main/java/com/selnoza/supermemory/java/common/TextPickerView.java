/*
 * Horizontal chip grid for picking, adding, renaming and deleting strings, with spanCount rows
 * read from XML. The adapter shows every item plus one trailing cell holding the edit icon; that
 * cell opens the add panel with editingPosition set to items.size(), and a long press on an item
 * opens a menu whose rename sets editingPosition to that index. onConfirmClick then appends or
 * replaces according to editingPosition and resets it to -1. selectedPosition drives the tint in
 * bindItem, and ItemListener hears about selections, additions, edits and deletions.
 */
package com.selnoza.supermemory.java.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.TextPickerItemBinding;
import com.selnoza.supermemory.databinding.TextPickerLayoutBinding;

import app.util.Logger;
import app.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class TextPickerView extends ConstraintLayout {
    public TextPickerLayoutBinding binding;
    public RecyclerView recyclerView;
    public ViewGroup addPanel;
    public EditText editText;
    public ImageView confirmButton;
    public ImageView cancelButton;
    public ItemAdapter itemAdapter;
    /**
     * Raw list whose elements are cast to String wherever they are read, so it must hold only
     * strings. setItems stores the caller's list itself, so adds, renames and deletes here change
     * that list.
     */
    public List items = new ArrayList<>(); // 保存所有数据
    public int spanCount = 2;
    /**
     * Index into items of the cell drawn highlighted.
     */
    public int selectedPosition = 0; // 当前选中的位置
    /**
     * -1 means no edit is open, items.size() means adding, and any other value is the index being
     * renamed.
     */
    public int editingPosition = -1;
    public ItemListener listener;

    public TextPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        if (attrs != null) {
            // The span count is read before the layout manager is built, since that uses the value.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.attrIds16);
            spanCount = a.getInt(R.styleable.attrIds16_attrIds16_0_spanCount, spanCount);
            a.recycle();
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        binding = TextPickerLayoutBinding.inflate(inflater, this, true);
        recyclerView = binding.recyclerView;
        StaggeredGridLayoutManager layoutManager =
                new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        itemAdapter = new ItemAdapter();
        recyclerView.setAdapter(itemAdapter);

        addPanel = binding.searchLayout;
        // The add/rename panel starts hidden and is opened only by the edit icon or the rename
        // menu item.
        addPanel.setVisibility(View.GONE);
        editText = binding.editText;
        confirmButton = binding.clearIcon;
        confirmButton.setOnClickListener(this::onConfirmClick);
        cancelButton = binding.backIcon;
        cancelButton.setOnClickListener(this::onCancelClick);
    }

    private void onConfirmClick(@NonNull View view) {
        // Input is trimmed before the checks and before storing, so " a " is saved as "a".
        String newText = editText.getText().toString().trim();

        if (TextUtils.isEmpty(newText)) { // 新的内容不能空
            Utilities.hideKeyboardFromView(editText);
            addPanel.setVisibility(View.GONE);
            editingPosition = -1;
            return;
        }

        // 如果新内容已经存在，认为是取消
        for (Object item : items) {
            // The check is exact and case-sensitive, and it also catches renaming an item to its
            // own text.
            if (((String) item).equals(newText)) {
                Utilities.hideKeyboardFromView(editText);
                addPanel.setVisibility(View.GONE);
                editingPosition = -1;
                return;
            }
        }
        // With no edit open (-1) nothing changes beyond a logged warning and closing the panel.
        if (editingPosition < 0) {
            Logger.w("TextPickerView", "saveEditTextImage:setOnClickListener() editingPos = " + editingPosition);
        } else if (editingPosition >= items.size()) {
            // 添加
            items.add(newText);
            // A full refresh is used because appending also pushes the trailing edit cell one
            // place on. The new item becomes selected, so for items [a, b] adding c gives
            // selectedPosition 2 and both the added and selected callbacks.
            itemAdapter.notifyDataSetChanged();
            selectedPosition = items.size() - 1;
            recyclerView.smoothScrollToPosition(selectedPosition);
            if (listener != null) {
                listener.onItemAdded(selectedPosition, newText);
                listener.onItemSelected(selectedPosition, newText);
            }
        } else {
            // 编辑
            String oldText = (String) items.get(editingPosition);
            // Renaming keeps the selection and passes the old text to onItemEdited; the new text
            // is in items at the same index.
            items.set(editingPosition, newText);
            itemAdapter.notifyItemChanged(editingPosition);
            if (listener != null) {
                listener.onItemEdited(editingPosition, oldText);
            }
        }
        Utilities.hideKeyboardFromView(editText);
        addPanel.setVisibility(View.GONE);
        editingPosition = -1;
    }

    /**
     * Goes through the cancel button's click so it runs the same steps as onCancelClick.
     */
    public void cancelEditing() {
        cancelButton.performClick();
    }

    public final void onCancelClick(View view) {
        Utilities.hideKeyboardFromView(editText);
        addPanel.setVisibility(View.GONE);
        editingPosition = -1;
    }

    public final void setPanelVisible(boolean visible) {
        if (visible) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * A null list becomes a fresh empty one, which still shows the trailing edit cell. The
     * selection is looked up in the new list: for [x, y, z] with text y it becomes 1, while a null
     * or absent text keeps the previous index.
     */
    public void setItems(List items, @Nullable String text) {
        if (items == null) {
            this.items = new ArrayList();
        } else {
            this.items = items;
        }

        // 先设置新的列表，然后再使用这个新列表的索引来设置selectedPosition
        if (text != null) {
            for (int i = 0; i < this.items.size(); i++) {
                if (((String) this.items.get(i)).equals(text)) {
                    selectedPosition = i;
                    break;
                }
            }
        }

        itemAdapter.notifyDataSetChanged();
    }

    public void setActionListener(@Nullable ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Posts to the main looper so callers on any thread can change visibility; the change happens
     * later, not before this returns.
     */
    @AnyThread
    public void setVisible(boolean visible) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(
                () -> {
                    setPanelVisible(visible);
                });
    }

    public interface ItemListener {
        void onItemEdited(int pos, String oldText);

        void onItemDeleted(int pos, String text);

        void onItemAdded(int pos, String newText);

        void onItemSelected(int pos, String text);
    }

    /**
     * getItemCount is one more than items.size(); position items.size() is the trailing edit cell
     * and every lower position is an item.
     */
    public class ItemAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(
                @NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            final var itemBinding = TextPickerItemBinding.inflate(inflater, parent, false);
            return new ItemViewHolder(itemBinding);
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public TextView textView;
            public ImageView editIcon;

            public ItemViewHolder(@NonNull TextPickerItemBinding itemBinding) {
                super(itemBinding.getRoot());
                rootView = itemBinding.getRoot();
                textView = itemBinding.text;
                textView.setOnClickListener(this::onItemClick);
                textView.setOnLongClickListener(this::onItemLongClick);
                editIcon = itemBinding.icon;
                editIcon.setOnClickListener(this::onEditIconClick);
                // The root click forwards to whichever child is visible, so tapping anywhere on a
                // cell acts like tapping its text or its edit icon.
                itemBinding.getRoot().setOnClickListener(this::onRootClick);
            }

            private void onItemClick(View v) {
                int oldSelectedPosition = selectedPosition;
                // getLayoutPosition gives the position as currently drawn; clicking the current
                // selection returns early with no callback.
                selectedPosition = getLayoutPosition();
                if (oldSelectedPosition == selectedPosition) return;

                // 更新当前选择位置
                ItemAdapter.this.notifyItemChanged(oldSelectedPosition);
                ItemAdapter.this.notifyItemChanged(selectedPosition);
                if (listener != null) {
                    listener.onItemSelected(selectedPosition, (String) items.get(getLayoutPosition()));
                }
            }

            public final void startEditing() {
                addPanel.setVisibility(View.VISIBLE);
                editText.setText("");
                // Setting editingPosition to items.size() marks the panel as adding, so
                // onConfirmClick appends.
                editingPosition = items.size();
            }

            public final boolean onItemLongClick(View v) {
                // Only item cells get the menu, since the trailing cell has its edit icon visible.
                // Returning true consumes the long press so no click follows it.
                if (editIcon.getVisibility() != View.VISIBLE) {
                    showItemMenu(v);
                }
                return true;
            }

            public final void onEditIconClick(View v) {
                startEditing();
            }

            public final void onRootClick(View v) {
                if (editIcon.getVisibility() == View.VISIBLE) {
                    editIcon.performClick();
                } else {
                    textView.performClick();
                }
            }

            public final void showItemMenu(View anchor) {
                // 创建自定义样式的PopupMenu
                PopupMenu popup =
                        new PopupMenu(
                                anchor.getContext(), // 上下文
                                anchor, // 锚点视图
                                Gravity.START, // 弹出位置
                                android.R.attr.popupMenuStyle, // 默认样式属性
                                2132017502); // 自定义样式

                // 加载菜单资源
                popup.getMenuInflater().inflate(2131689473, popup.getMenu());

                // 如果只有一项，则不显示删除菜单
                if (items.size() == 1) {
                    // Hiding delete for a single item keeps this menu from ever emptying the list,
                    // which the selection reset below relies on when it reads items.get(0).
                    MenuItem deleteItem = popup.getMenu().findItem(R.id.action_delete);
                    if (deleteItem != null) {
                        deleteItem.setVisible(false);
                    }
                }

                // 设置菜单项点击监听
                popup.setOnMenuItemClickListener(
                        new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                int id = item.getItemId();
                                switch (id) {
                                    case R.id.action_rename:
                                        // 编辑操作
                                        editingPosition = getLayoutPosition();
                                        addPanel.setVisibility(View.VISIBLE);
                                        // The panel opens prefilled with the current text;
                                        // confirming it unchanged counts as a cancel because of
                                        // the duplicate check.
                                        editText.setText((String) items.get(editingPosition));
                                        return true;

                                    case R.id.action_delete:
                                        // 删除操作
                                        final int pos = getLayoutPosition();
                                        String text = (String) items.get(pos);
                                        items.remove(pos);
                                        // Selection resets to the first item; the old and new
                                        // selected rows are rebound so their tints update.
                                        final int oldSelected = selectedPosition;
                                        selectedPosition = 0;
                                        itemAdapter.notifyItemRemoved(pos);
                                        // Rows after the removed one move up by one, so the old
                                        // selection is adjusted before rebinding: for [a, b, c]
                                        // with c selected and a deleted, shifted is 1, c's new
                                        // row.
                                        int shifted = oldSelected > pos ? oldSelected - 1 : oldSelected;
                                        if (oldSelected != pos && shifted < items.size()) {
                                            itemAdapter.notifyItemChanged(shifted);
                                        }
                                        itemAdapter.notifyItemChanged(0);
                                        if (listener != null) {
                                            listener.onItemDeleted(pos, text);
                                            // A selection callback fires only when the first item
                                            // differs from what was selected: with a selected and
                                            // b deleted, a stays first and selected, so only
                                            // onItemDeleted is sent.
                                            if (oldSelected != 0 || pos == 0) {
                                                listener.onItemSelected(0, (String) items.get(0));
                                            }
                                        }
                                        return true;
                                }
                                return true;
                            }
                        });

                // 显示菜单
                popup.show();
            }

            public final void setItemBackgroundTint(int color) {
                Drawable background = textView.getBackground();
                if (background == null) {
                    // The background is read again after setting it, since the local variable
                    // still holds null.
                    textView.setBackgroundResource(2131231927);
                    // 重要，需要update一下background
                    background = textView.getBackground();
                }

                // 这里可以是任意颜色，颜色值可以从资源中获取
                Utilities.tintDrawable(background, color);
            }
        }

        @Override
        public void onBindViewHolder(
                @NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }

        public void bindItem(@NonNull ItemViewHolder holder, int position) {
            // INVISIBLE hides the trailing cell's text while keeping its space, so only the edit
            // icon shows.
            if (position == items.size()) {
                holder.textView.setVisibility(View.INVISIBLE);
                holder.editIcon.setVisibility(View.VISIBLE);
            } else {
                String text = (String) items.get(position);
                if (TextUtils.isEmpty(text)) {
                    // An empty string is shown with a placeholder from resources, but the list
                    // still stores it empty.
                    text = getContext().getResources().getString(2131952020);
                }
                holder.textView.setText(text);

                holder.textView.setVisibility(View.VISIBLE);
                holder.editIcon.setVisibility(View.INVISIBLE);
                // Selected cells get a theme color with white text; others a fixed color with
                // black text.
                if (position == selectedPosition) {
                    holder.setItemBackgroundTint(
                            Utilities.getThemeColor(getContext(), 2130968747));
                    holder.textView.setTextColor(Color.WHITE);
                } else {
                    holder.setItemBackgroundTint(
                            ContextCompat.getColor(getContext(), 2131099851));
                    holder.textView.setTextColor(Color.BLACK);
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size() + 1;
        }
    }
}
