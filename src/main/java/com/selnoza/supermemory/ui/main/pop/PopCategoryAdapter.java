/*
 * Lists PopRepository's categories as chips in a RecyclerView, followed by one extra card at
 * position size() that starts adding a category. _selectedPosition marks the highlighted chip.
 * Taps, deletions, selectNewest and selectById move it, and most of these report the chosen
 * category id through CategoryListener. Every call reads the categories from the repository, so
 * positions stay in step only when repository changes are followed by the matching notify calls
 * made here.
 */
package com.selnoza.supermemory.ui.main.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.R;
import com.selnoza.supermemory.databinding.PopCategroyLayoutBinding;

import repository.PopRepository;

import utils.AppUtils;

import core.ClickListener;

public class PopCategoryAdapter extends RecyclerView.Adapter<PopCategoryAdapter.CategoryViewHolder> {

    /**
     * Each handler reads getLayoutPosition when the event fires, not when the holder was bound.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;
        public View root;

        public CategoryViewHolder(PopCategroyLayoutBinding binding) {
            super(binding.getRoot());
            root = binding.getRoot();

            root.setOnClickListener(new ClickListener() {
                @Override
                public void onClicked(View v) {
                    // Tapping the already selected chip does nothing. Tapping the last position
                    // opens the add-category flow instead of selecting, even while it is the
                    // selected position because there are no categories yet.
                    int position = getLayoutPosition();
                    if (position == _selectedPosition
                            && position != PopRepository.getInstance().getCategories().size())
                        return;

                    if (position == PopRepository.getInstance().getCategories().size()) {
                        _listener.onAddCategory();
                    } else {
                        // Example: moving the selection from chip 2 to chip 0 redraws both
                        // positions, so only chip 0 stays highlighted.
                        int lastSelectedPosition = _selectedPosition;
                        _selectedPosition = position;
                        notifyItemChanged(lastSelectedPosition);
                        notifyItemChanged(_selectedPosition);

                        // Send a new PopReq with selected category id
                        _listener.onCategorySelected(PopRepository.getInstance().getCategories()
                                .get(_selectedPosition).id);
                    }
                }
            });

            // Add long click listener to pop up menu
            root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The add card and the chip at position 0 get no menu, but returning true
                    // still consumes the long press.
                    int position = getLayoutPosition();
                    if (position == PopRepository.getInstance().getCategories().size())
                        return true;
                    if (position == 0)
                        return true; // Can not delete the first category manually

                    PopupMenu popup = new PopupMenu(v.getContext(), v);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(com.selnoza.supermemory.R.menu.menu_category, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getItemId() == com.selnoza.supermemory.R.id.action_delete) {
                                // Removes the category at this position from the repository, then
                                // tells the RecyclerView, so later chips shift down by one.
                                PopRepository.getInstance().removeCategory(position);
                                notifyItemRemoved(position);

                                // If the deleted chip was selected, the selection falls back to
                                // the first category. The listener is given that category's id.
                                if (_selectedPosition == position) {
                                    _selectedPosition = 0;
                                    _listener.onCategorySelected(PopRepository.getInstance()
                                            .getCategories().get(_selectedPosition).id);
                                    notifyItemChanged(_selectedPosition);
                                } else if (_selectedPosition > position) {
                                    _selectedPosition--;
                                }
                            }
                            return true;
                        }
                    });
                    popup.show();

                    return true;
                }
            });

            label = binding.label;
            icon = binding.icon;
        }
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Keeps only the most recently inflated binding in the field; each holder gets its own
        // binding here.
        binding = PopCategroyLayoutBinding.inflate(inflater, parent, false);

        return new CategoryViewHolder(binding);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder,
                                 int position) {
        Context ctx = holder.root.getContext();

        // The add card gets a zero colour through setDrawableColor and an empty label.
        if (position == PopRepository.getInstance().getCategories().size()) {
            // It is AddCategory button
            holder.icon.setVisibility(View.VISIBLE);
            holder.label.setText("");
            AppUtils.setDrawableColor(holder.root.getBackground(), 0);
        } else if (position == _selectedPosition) {
            holder.icon.setVisibility(View.GONE);

            holder.label.setText(PopRepository.getInstance().getCategories().get(position).name);
            holder.label.setTypeface(null, Typeface.NORMAL);
            holder.label.setTextColor(Color.WHITE);

            holder.root.getBackground().setColorFilter(
                    AppUtils.getThemeColor(ctx, com.google.android.material.R.attr.colorPrimaryVariant),
                    PorterDuff.Mode.SRC_IN);
        } else {
            // Unselected chips have black text on unselected_item_color.
            holder.icon.setVisibility(View.GONE);

            holder.label.setText(PopRepository.getInstance().getCategories().get(position).name);
            holder.label.setTypeface(null, Typeface.NORMAL);
            holder.label.setTextColor(
                    ContextCompat.getColor(ctx, R.color.black));

            holder.root.getBackground().setColorFilter(
                    ContextCompat.getColor(ctx, com.selnoza.supermemory.R.color.unselected_item_color),
                    PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public int getItemCount() {
        // Always have 1 optional card (for adding new item)
        return (PopRepository.getInstance().getCategories().size() + 1);
    }

    public interface CategoryListener {
        void onCategorySelected(long categoryId);

        void onAddCategory();
    }

    /**
     * Index into the category list. It starts at 0, the first category, which the menu cannot
     * delete.
     */
    public int _selectedPosition = 0;
    public CategoryListener _listener;
    public PopCategroyLayoutBinding binding;
    /**
     * Set in onAttachedToRecyclerView, so selectNewest needs the adapter attached first.
     */
    public RecyclerView _recyclerView;

    // Constructor
    public PopCategoryAdapter(CategoryListener listener) {
        this._listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        _recyclerView = recyclerView;
    }

    /**
     * Expects the repository to have just gained a category at its end. That category is selected,
     * announced as inserted and scrolled to, and the listener is not called. Example: going from 3
     * to 4 categories selects position 3 and pushes the add card to 4.
     */
    public void selectNewest() {
        int old = _selectedPosition;
        _selectedPosition = PopRepository.getInstance().getCategories().size() - 1;
        notifyItemChanged(old);
        notifyItemInserted(_selectedPosition);
        _recyclerView.smoothScrollToPosition(_selectedPosition);
    }

    /**
     * If no category has this id, the selection stays where it was. The listener is always given
     * the requested id.
     */
    public void selectById(long id) {
        // A linear search where the first matching id wins.
        for (int i = 0; i < PopRepository.getInstance().getCategories().size(); ++i) {
            if (id == PopRepository.getInstance().getCategories().get(i).id) {
                int old = _selectedPosition;
                _selectedPosition = i;
                notifyItemChanged(old);
                notifyItemChanged(_selectedPosition);
                break;
            }
        }
        _listener.onCategorySelected(id);
    }
}
