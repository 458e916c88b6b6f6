/*
 * Shows a list of text chips in a horizontal staggered grid, with one chip selected and a trailing
 * cell that opens an inline editor for adding items. The adapter and its view holders read and
 * write the outer view's items, selectedPosition and editingPosition directly. A holder starts an
 * edit by setting editingPosition and showing editorContainer: items.size() means append, and an
 * index means rename that item. onConfirmClick commits according to that value, and every exit
 * from the editor resets it to -1. Changes and selections are reported through OnActionListener.
 * The constructor runs init before setItems or setActionListener can be used.
 */
package com.selnoza.supermemory.common;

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

import java.util.ArrayList;
import java.util.List;

import AppLogger.AppUtils;
import app.util.Logger;

public class TextPickerView extends ConstraintLayout {
    //<editor-fold desc="// Public interfaces">
    /* Callback */
    public interface OnActionListener {
        void onItemAdded(int position, String text);
        /**
         * Receives the item's text from before the edit, not the new text, which is already in the
         * list at that position.
         */
        void onItemUpdated(int position, String text);
        void onItemRemoved(int position, String text);
        void onItemSelected(int position, String text);
    }

    /* Item adapter */
    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
        @Override
        public int getItemCount() {
            // One extra cell at the end for adding a new item
            return items.size() + 1;
        }

        public void bind(ItemViewHolder holder, int position) {
            // The add cell hides its label with INVISIBLE rather than GONE, so the cell keeps its
            // size and shows only the edit icon.
            if (position == items.size()) { // Last position
                holder.label.setVisibility(View.INVISIBLE);
                holder.editIcon.setVisibility(View.VISIBLE);
            } else {
                String text = items.get(position);
                // An empty item is displayed as a placeholder string resource, while the stored
                // value stays empty.
                if (TextUtils.isEmpty(text)) {
                    text = getContext().getResources().getString(2132017505);
                }
                holder.label.setText(text);
                holder.label.setVisibility(View.VISIBLE);
                holder.editIcon.setVisibility(View.INVISIBLE);

                // Both branches set the tint and the text color, so a recycled holder never keeps
                // the selected look of another position.
                if (position == selectedPosition) {
                    int color = AppUtils.getAttrColor(getContext(), 2130968745);
                    holder.applyTint(color);
                    holder.label.setTextColor(Color.WHITE);
                } else {
                    int color = ContextCompat.getColor(getContext(), 2131099818);
                    holder.applyTint(color);
                    holder.label.setTextColor(Color.BLACK);
                }
            }
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextPickerItemBinding binding = TextPickerItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent,
                    false);
            return new ItemViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            bind(holder, position);
        }

        /* ViewHolder */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public TextView label;
            public ImageView editIcon;

            public ItemViewHolder(@NonNull TextPickerItemBinding binding) {
                super(binding.getRoot());
                this.rootView = binding.getRoot();
                this.label = binding.label;
                label.setOnClickListener(this::onLabelClick);
                label.setOnLongClickListener(this::onLabelLongClick);
                this.editIcon = binding.editIcon;
                editIcon.setOnClickListener(this::onEditClick);
                binding.getRoot().setOnClickListener(this::onRootClick);
            }

            private void onLabelClick(View v) {
                // Selection uses the holder's layout position. Clicking the already selected chip
                // returns early with no rebind and no callback. Otherwise only the old and new
                // cells are rebound.
                int prev = selectedPosition;
                selectedPosition = getLayoutPosition();
                if (prev == selectedPosition) {
                    return;
                }
                notifyItemChanged(prev);
                notifyItemChanged(selectedPosition);
                if (actionListener != null) {
                    actionListener.onItemSelected(selectedPosition, items.get(getLayoutPosition()));
                }
            }

            private boolean onLabelLongClick(View v) {
                // A long press on the add cell is consumed without a menu. Returning true also
                // keeps the press from being treated as a click.
                if (this.editIcon.getVisibility() == View.VISIBLE) {
                    return true;
                }
                showMenu(v);
                return true;
            }

            private void onEditClick(View v) {
                startEditing();
            }

            /**
             * Clicks on the cell background are forwarded to whichever child is shown, so the
             * whole cell behaves like its edit icon or its label.
             */
            private void onRootClick(View v) {
                if (this.editIcon.getVisibility() == View.VISIBLE) {
                    this.editIcon.performClick();
                } else {
                    this.label.performClick();
                }
            }

            /**
             * Opens an empty editor and sets editingPosition to items.size(), which onConfirmClick
             * treats as appending a new item.
             */
            public final void startEditing() {
                editorContainer.setVisibility(View.VISIBLE);
                editText.setText("");
                editingPosition = items.size();
            }

            public final void showMenu(View v) {
                PopupMenu menu = new PopupMenu(
                        v.getContext(),
                        v,
                        Gravity.START,
                        android.R.attr.popupMenuStyle,
                        2132083033);
                menu.getMenuInflater().inflate(2131689473, menu.getMenu());
                // With one item left, the remove entry is hidden, so the menu can never empty the
                // list.
                if (items.size() == 1) {
                    MenuItem removeItem = menu.getMenu().findItem(R.id.action_remove);
                    if (removeItem != null) {
                        removeItem.setVisible(false);
                    }
                }
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.action_edit) {
                            startEdit();
                        } else if (item.getItemId() == R.id.action_remove) {
                            startRemove();
                        }
                        return true;
                    }
                });
                menu.show();
            }

            /**
             * Renames this cell's item: editingPosition is its index and the editor starts with
             * its current text.
             */
            private void startEdit() {
                editingPosition = getLayoutPosition();
                editorContainer.setVisibility(View.VISIBLE);
                editText.setText(items.get(editingPosition));
            }

            private void startRemove() {
                int index = getLayoutPosition();
                String text = items.get(index);
                items.remove(index);
                // Selection resets to the first item after any removal; the listener hears of it
                // when the selected item changed.
                boolean selectionMoved = selectedPosition != 0 || index == 0;
                selectedPosition = 0;
                // The remaining cells are rebound as well, because the selection changed.
                adapter.notifyItemRemoved(index);
                adapter.notifyItemRangeChanged(0, items.size());
                if (actionListener != null) {
                    actionListener.onItemRemoved(index, text);
                    if (selectionMoved) {
                        // The list still has an item at 0 here, because removal from the menu is
                        // unavailable when only one item remains.
                        actionListener.onItemSelected(0, items.get(0));
                    }
                }
            }

            public final void applyTint(int color) {
                // When the label has no background, one is set from a drawable resource so there
                // is always something to tint.
                Drawable bg = this.label.getBackground();
                if (bg == null) {
                    this.label.setBackgroundResource(2131231894);
                    bg = this.label.getBackground();
                }
                AppUtils.tintDrawable(bg, color);
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="// Data">
    public TextPickerLayoutBinding layoutBinding;
    public RecyclerView recyclerView;

    /* Data */
    public ItemAdapter adapter;
    /**
     * setItems stores the caller's list itself, so adds, renames and removals here also change the
     * list the caller passed in.
     */
    public List<String> items = new ArrayList<>();
    /**
     * Read only in init, from styleable index 0, before the layout manager is built. Changing it
     * later does not affect the grid.
     */
    public int spanCount = 2;
    /**
     * Indexes items; setItems moves it to the matching entry, removal resets it to 0 and adding
     * moves it to the new last item.
     */
    public int selectedPosition = 0;
    /**
     * -1 while no edit is open, items.size() while adding, and otherwise the index being renamed.
     */
    public int editingPosition = -1;

    /* Editor */
    public ViewGroup editorContainer;
    public EditText editText;
    public ImageView confirmButton;
    public ImageView hideEditorButton;

    /* Listener */
    public OnActionListener actionListener;
    //</editor-fold>

    //<editor-fold desc="// Private methods">
    private void onConfirmClick(View v) {
        // Trimmed text that is empty, or equal to an existing item, closes the editor with no
        // change and no callback. For example, confirming "Work" unchanged while renaming "Work"
        // just closes.
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            AppUtils.hideKeyboard(editText);
            editorContainer.setVisibility(View.GONE);
            editingPosition = -1;
            return;
        }
        for (String s : items) {
            if (s.equals(text)) {
                AppUtils.hideKeyboard(editText);
                editorContainer.setVisibility(View.GONE);
                editingPosition = -1;
                return;
            }
        }
        // A negative position means no edit was started; it is only logged before the editor
        // closes.
        if (editingPosition < 0) {
            Logger.warn("TextPickerView", "saveEditTextImage:setOnClickListener() editingPos = " + editingPosition);
        } else if (editingPosition >= items.size()) {
            // The list is refreshed in full because the add cell shifts and the old selection must
            // be redrawn. The new item becomes selected, and the listener hears onItemAdded and
            // then onItemSelected.
            items.add(text);
            adapter.notifyDataSetChanged();
            selectedPosition = items.size() - 1;
            recyclerView.smoothScrollToPosition(selectedPosition);
            if (actionListener != null) {
                actionListener.onItemAdded(selectedPosition, text);
                actionListener.onItemSelected(selectedPosition, text); // Added item will be selected
            }
        } else {
            // Renaming leaves the selection where it is and reports the old text with the
            // position.
            String old = items.get(editingPosition);
            items.set(editingPosition, text);
            adapter.notifyItemChanged(editingPosition);
            if (actionListener != null) {
                actionListener.onItemUpdated(editingPosition, old);
            }
        }
        AppUtils.hideKeyboard(editText);
        editorContainer.setVisibility(View.GONE);
        editingPosition = -1;
    }

    private void onCancelClick(View v) {
        AppUtils.hideKeyboard(editText);
        editorContainer.setVisibility(View.GONE);
        editingPosition = -1;
    }

    /**
     * Toggles the whole picker, not the editor container.
     */
    private void setEditorVisible(boolean visible) {
        if (visible) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
        }
    }
    //</editor-fold>

    //<editor-fold desc="// Constructors">
    public TextPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }
    //</editor-fold>

    //<editor-fold desc="// Public methods">
    public void hideEditor() {
        // Goes through the hide button's listener, so it behaves exactly like onCancelClick.
        hideEditorButton.performClick();
    }

    public final void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TextPickerView);
            spanCount = typedArray.getInt(0, spanCount);
            typedArray.recycle();
        }

        // Inflates the picker layout as children of this view.
        layoutBinding = TextPickerLayoutBinding.inflate(LayoutInflater.from(getContext()), this, true);

        recyclerView = layoutBinding.recyclerView;
        StaggeredGridLayoutManager layoutManager =
                new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);

        editorContainer = layoutBinding.editorContainer;
        // The editor stays hidden until the add cell or the menu's edit entry opens it.
        editorContainer.setVisibility(View.GONE);

        editText = layoutBinding.editText;
        confirmButton = layoutBinding.confirmButton;
        confirmButton.setOnClickListener(this::onConfirmClick);
        hideEditorButton = layoutBinding.hideButton;
        hideEditorButton.setOnClickListener(this::onCancelClick);
    }

    /**
     * A null list becomes a new empty list. The selection moves to the first item equal to
     * current; if current is null or not found, selectedPosition keeps its previous value. No
     * listener callback is made.
     */
    public void setItems(List<String> items, String current) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
        if (current != null) {
            for (int i = 0; i < this.items.size(); ++i) {
                if (this.items.get(i).equals(current)) {
                    selectedPosition = i;
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setActionListener(@Nullable OnActionListener listener) {
        actionListener = listener;
    }

    @AnyThread
    public void setVisible(boolean visible) {
        // Posts the change to the main looper so it can be called from any thread; the visibility
        // changes after this returns, not during the call.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable runnable = () -> setEditorVisible(visible);
        mainHandler.post(runnable);
    }
    //</editor-fold>
}
