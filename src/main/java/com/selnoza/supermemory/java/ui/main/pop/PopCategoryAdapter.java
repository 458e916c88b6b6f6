/*
 * Shows PopDataModel's categories as a row of selectable items followed by one extra add item. The
 * list is read live from the model singleton on every count, bind and click, so any model change
 * must be followed by the matching notify call. selectedPosition is the one piece of state:
 * clicks, selectCategory, selectLastCategory and deletion change it, redraw the old and new rows,
 * and report the chosen category id to CategoryListener. A long press on any item except the first
 * category and the add item opens a menu that deletes that category.
 */
package com.selnoza.supermemory.java.ui.main.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.databinding.PopCategroyLayoutBinding;

import app.database.migration.PopCategory2;
import app.popup.PopDataModel;
import app.util.Utilities;
import app.widget.ThrottledClickListener;

public class PopCategoryAdapter extends RecyclerView.Adapter<PopCategoryAdapter.CategoryViewHolder> {
    /**
     * An index into the category list. With no categories it equals the list size (0), which is
     * the add item.
     */
    public int selectedPosition = 0;
    public interface CategoryListener {
        void onCategorySelected(long categoryId);
        void onAddCategory();
    }
    public CategoryListener listener;
    /**
     * Replaced on every onCreateViewHolder, so it refers only to the most recently inflated row;
     * each holder keeps its own views.
     */
    public PopCategroyLayoutBinding binding;

    public PopCategoryAdapter(CategoryListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        this.binding = PopCategroyLayoutBinding.inflate(from, parent, false);
        View inflatedView = binding.getRoot();
        return new CategoryViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        // One more than the category count, for the trailing add item. Example: 3 categories give
        // 4 items, and position 3 is the add item.
        return PopDataModel.getInstance().getCategories().size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder,
                                 int position) {
        Context context = holder.rootView.getContext();

        // The add item shows only its icon with empty text.
        if (position == PopDataModel.getInstance().getCategories().size()) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.nameView.setText("");

            Utilities.tintDrawable(holder.rootView.getBackground(), 0);
        } else {
            // The selected row gets white text on a theme-tinted background, and other rows get
            // black text on a fixed color. Both branches hide the icon and reset the typeface
            // because holders are recycled from the add item.
            if (position == selectedPosition) {
                holder.iconView.setVisibility(View.GONE);
                holder.nameView.setText(((PopCategory2) PopDataModel.getInstance().getCategories().get(position)).name);
                holder.nameView.setTypeface(null, Typeface.NORMAL);

                holder.nameView.setTextColor(Color.WHITE);
                holder.rootView.getBackground().setColorFilter(Utilities.getThemeColor(context, 2130968747), PorterDuff.Mode.SRC_IN);
            } else {
                holder.iconView.setVisibility(View.GONE);
                holder.nameView.setText(((PopCategory2) PopDataModel.getInstance().getCategories().get(position)).name);
                holder.nameView.setTypeface(null, Typeface.NORMAL);

                holder.nameView.setTextColor(ContextCompat.getColor(context, com.selnoza.supermemory.R.color.black));
                holder.rootView.getBackground().setColorFilter(ContextCompat.getColor(context, 2131099851), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    // Force select new category
    public void selectLastCategory() {
        // Assumes the model has just appended a category. Example: going from 2 to 3 categories
        // selects index 2, inserts a row there and pushes the add item to 3. It does not notify
        // the listener, and scrolling needs the adapter to be attached.
        int oldIndex = selectedPosition;
        selectedPosition = PopDataModel.getInstance().getCategories().size() - 1;
        notifyItemChanged(oldIndex);
        notifyItemInserted(selectedPosition);
        recyclerView.smoothScrollToPosition(selectedPosition);
    }

    // Force select category
    public void selectCategory(long categoryId) {
        // Linear search by id; the first match becomes selected and both rows are redrawn.
        for (int i = 0; i < PopDataModel.getInstance().getCategories().size(); i++) {
            if (categoryId == ((PopCategory2) PopDataModel.getInstance().getCategories().get(i)).id) {
                int oldIndex = selectedPosition;
                selectedPosition = i;
                notifyItemChanged(oldIndex);
                notifyItemChanged(selectedPosition);
                break;
            }
        }
        // Always reports the requested id to the listener, even when nothing matched.
        listener.onCategorySelected(categoryId);
    }

    /**
     * Set when attached and used only for scrolling in selectLastCategory.
     */
    public RecyclerView recyclerView = null;
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView nameView;
        public ImageView iconView;

        public CategoryViewHolder(@NonNull PopCategroyLayoutBinding binding) {
            super(binding.getRoot());
            rootView = binding.getRoot();
            rootView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    // Compares the layout position with selectedPosition and the category count,
                    // both read at click time.
                    int pos = getLayoutPosition();
                    // Tapping the selected chip does nothing; the add item, selected while there
                    // are no categories, still opens the input.
                    if (pos == selectedPosition && pos != PopDataModel.getInstance().getCategories().size()) {
                        return;
                    }
                    if (pos == PopDataModel.getInstance().getCategories().size()) {
                        // Click the last item
                        listener.onAddCategory();
                    } else {
                        int oldIndex = selectedPosition;
                        selectedPosition = pos;
                        notifyItemChanged(oldIndex);
                        notifyItemChanged(selectedPosition);
                        listener.onCategorySelected(((PopCategory2) PopDataModel.getInstance().getCategories().
                                get(selectedPosition)).id);
                    }
                }
            });
            rootView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    int position = getLayoutPosition();
                    // The add item and the first category consume the long press without a menu,
                    // so the first category can never be deleted here.
                    if (position == PopDataModel.getInstance().getCategories().size() || position == 0) {
                        return true;
                    }

                    PopupMenu popup = new PopupMenu(v.getContext(), v);
                    popup.getMenuInflater().inflate(2131689476, popup.getMenu());

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getItemId() == com.selnoza.supermemory.R.id.action_delete_category) {
                                // Deletes by the position captured when the long press began, then
                                // removes that row.
                                PopDataModel.getInstance().deleteCategory(position);

                                notifyItemRemoved(position);
                                if (selectedPosition == position) {
                                    selectedPosition = 0;
                                    // Falls back to the first chip and reports its id.
                                    listener.onCategorySelected(((PopCategory2) PopDataModel.getInstance().getCategories().
                                            get(selectedPosition)).id);
                                    notifyItemChanged(selectedPosition);
                                } else if (selectedPosition > position) {
                                    // The selection sat after the removed row, so it shifts down
                                    // with it. Example: selected 3 and deleted 1 gives selected 2.
                                    selectedPosition--;
                                }
                            }
                            return true;
                        }
                    });
                    popup.show();
                    return true;
                }
            });

            this.nameView = binding.titleText;
            this.iconView = binding.iconImage;
        }
    }
}
