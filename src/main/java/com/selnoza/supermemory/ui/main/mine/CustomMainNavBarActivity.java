/*
 * Lets the user choose and reorder the entries of the main navigation bar, then saves the checked
 * entries and restarts the main screen. onCreate builds the list model with loadNavItems, then
 * shows it through NavAdapter, whose checkboxes flip each NavItem's checked flag.
 * setupItemTouchHelper adds drag-to-reorder, which rearranges navItems in place. saveNavItems
 * reads navItems in their current order, so the saved order is the order shown on screen. All of
 * these share the single navItems list.
 */
package com.selnoza.supermemory.ui.main.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.databinding.ActivityCustomMainNavBarBinding;
import com.selnoza.supermemory.databinding.CustomMainNavBarItemBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.util.Logger;
import AppLogger.AppUtils;

import session.AppSettings;
import session.ToastUtils;
import session.ClickListener;

public class CustomMainNavBarActivity extends BaseActivity {

    private static final String TAG = "CustomMainNavBarActivity";

    public ActivityCustomMainNavBarBinding binding;
    public ImageButton backButton;
    public RecyclerView recyclerView;
    public Button confirmButton;
    public List<NavItem> navItems = new ArrayList<>();
    public NavAdapter adapter;

    /**
     * One row of the list. The title is the localized resource string, and it is also the value
     * that gets persisted and matched when the list is loaded again.
     */
    public class NavItem {
        public int iconRes;
        public String title;
        public boolean checked;

        public NavItem(int iconRes, String title, boolean checked) {
            this.iconRes = iconRes;
            this.title = title;
            this.checked = checked;
        }
    }

    /**
     * Reads the outer navItems directly. Row positions are list indices, so onMove must keep the
     * list order in step with the displayed rows.
     */
    public class NavAdapter extends RecyclerView.Adapter<NavAdapter.NavViewHolder> {

        public class NavViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public ImageView iconView;
            public CheckBox checkBox;

            public NavViewHolder(CustomMainNavBarItemBinding binding) {
                super(binding.getRoot());
                this.titleView = binding.titleView;
                this.iconView = binding.iconView;
                this.checkBox = binding.checkBox;
                // Only user clicks reach this listener. setChecked in bindItem does not fire a
                // click, so rebinding never flips the model.
                checkBox.setOnClickListener(this::toggleChecked);
            }

            /**
             * Flips only the model. The CheckBox already shows its new state after the click, so
             * no rebind is needed. The row's layout position is used as the index into navItems.
             */
            private void toggleChecked(View view) {
                int position = getLayoutPosition();
                NavItem navItem = navItems.get(position);
                navItem.checked = !navItem.checked;
            }
        }

        @Override
        public int getItemCount() {
            return navItems.size();
        }

        /**
         * Sets the checkbox from the model on every bind, so a recycled view never keeps the check
         * state of the row it showed before.
         */
        public void bindItem(NavViewHolder holder, int position) {
            NavItem item = navItems.get(position);
            holder.iconView.setImageResource(item.iconRes);
            holder.titleView.setText(item.title);
            holder.checkBox.setChecked(item.checked);
        }

        @NonNull
        @Override
        public NavViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            CustomMainNavBarItemBinding binding = CustomMainNavBarItemBinding.inflate(inflater, parent, false);
            return new NavViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull NavViewHolder nvHolder, int position) {
            bindItem(nvHolder, position);
        }
    }

    /**
     * Upper bound enforced by saveNavItems. The default selection from loadNavItems has exactly
     * five checked items, so it passes unchanged.
     */
    private static final int MAX_CHECKED_ITEMS = 5;

    private void onSaveClick(View view) {
        saveNavItems();
    }

    /**
     * Titles are collected in the list's current order, so any reordering done by dragging is
     * saved as well. With zero checked items, or with six or more, a toast is shown and nothing is
     * saved. Only a valid selection is persisted, and then the main activity is restarted.
     */
    public final void saveNavItems() {
        List<String> checkedItems = new ArrayList<>();

        // Collect the checked items
        for (NavItem item : navItems) {
            if (item.checked) {
                checkedItems.add(item.title);
            }
        }

        // Ensure at least one item is checked
        if (checkedItems.size() == 0) {
            ToastUtils.show(this, getResources().getString(R.string.main_nab_bar_at_least_one_item), 4000);
            return;
        }

        // Ensure the number of checked items does not exceed the maximum limit
        if (checkedItems .size() > MAX_CHECKED_ITEMS) {
            // The format string receives MAX_CHECKED_ITEMS, so the message shows the actual limit.
            ToastUtils.show(this, String.format(getResources().getString(R.string.main_nab_bar_no_more_than_items), MAX_CHECKED_ITEMS), 4000);
            return;
        }

        // Save the checked items if validation passed
        AppSettings.setMainNavBarItems(checkedItems);

        AppUtils.restartMainActivity(this);
    }

    private static void closeActivity(CustomMainNavBarActivity activity) {
        activity.exitWithTransition();
    }

    /**
     * finish() comes first so that the slide animation set next replaces the default close
     * transition.
     */
    public final void exitWithTransition() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * super is not called, so the default back handling is replaced entirely by
     * exitWithTransition.
     */
    @Override
    public void onBackPressed() {
        // Change the default transition for back button clicks
        exitWithTransition();
    }

    /**
     * Appends to navItems without clearing it, so it runs once, before the adapter is attached.
     * The first five entries are checked by default and the last one is not. With saved titles,
     * each title moves its matching item to the front in saved order and marks it checked. Titles
     * with no match are ignored. The leftover items follow, unchecked, in their original order.
     * Example: a saved list of explore and space gives explore, space, world, add, notices, mine,
     * with only the first two checked.
     */
    public final void loadNavItems() {
        // Initialize the full set of nav items
        List<NavItem> availableItems = new ArrayList<>();
        availableItems.add(new NavItem(AppUtils.getAttrResourceId(this, R.attr.space_ic), getResources().getString(R.string.Item_space), true));
        availableItems.add(new NavItem(AppUtils.getAttrResourceId(this, R.attr.world_ic), getResources().getString(R.string.Item_world), true));
        availableItems.add(new NavItem(AppUtils.getAttrResourceId(this, R.attr.explore_ic), getResources().getString(R.string.Item_explore), true));
        availableItems.add(new NavItem(AppUtils.getAttrResourceId(this, R.attr.add_ic), getResources().getString(R.string.Item_add), true));
        availableItems.add(new NavItem(AppUtils.getAttrResourceId(this, R.attr.notice_ic), getResources().getString(R.string.Item_notices), true));
        availableItems.add(new NavItem(AppUtils.getAttrResourceId(this, R.attr.account_circle_24), getResources().getString(R.string.Item_mine), false));

        // Load the saved nav items from settings
        List<String> savedItems = AppSettings.getMainNavBarItems(this);

        // If no saved items exist, use the default items
        if (savedItems.size() == 0) {
            navItems.addAll(availableItems);
        } else {
            // If there are saved items, set them as checked and prioritize them in the order of saved items
            for (String savedItemTitle : savedItems) {
                Iterator<NavItem> iterator = availableItems.iterator();
                while (iterator.hasNext()) {
                    NavItem item = iterator.next();
                    if (savedItemTitle.equals(item.title)) {
                        item.checked = true;
                        navItems.add(item);
                        iterator.remove();  // Remove the item from availableItems after it's added to navItems
                        // Stops at the first match. Because matched items are removed, a duplicate
                        // saved title finds nothing the second time and adds nothing.
                        break;
                    }
                }
            }

            // Set the remaining items (those not saved) as unchecked
            for (NavItem item : availableItems) {
                item.checked = false;
            }

            navItems.addAll(availableItems);  // Add all remaining items to navItems
        }
    }

    /**
     * Drag is allowed in all four directions. The swipe flags are 0, so rows cannot be swiped away
     * and onSwiped only logs.
     */
    public final void setupItemTouchHelper() {
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                        @NonNull RecyclerView.ViewHolder viewHolder) {
                Logger.info(TAG, "setItemTouchHelper:getMovementFlags");
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView,
                                  @NonNull RecyclerView.ViewHolder viewHolder,
                                  @NonNull RecyclerView.ViewHolder target) {
                // Adapter positions can be -1 while the adapter is updating, which the range check
                // below rejects.
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                Logger.info(TAG, "setItemTouchHelper:onMove() formPos = " + fromPosition + ", toPos = " + toPosition);

                // Check if both positions are within range
                if (fromPosition >= 0 && toPosition >= 0 && fromPosition < navItems.size() && toPosition < navItems.size()) {
                    // Prevent any item from being moved to the last position
                    if (toPosition == navItems.size() - 1) {
                        return false;
                    }

                    // Handle moving up the list
                    if (fromPosition > toPosition) {
                        // Adjacent swaps carry the dragged item step by step and shift the items
                        // in between by one. For example, with from=3 and to=1, swap(2,3) and then
                        // swap(1,2) leave the dragged item at index 1, and the old items 1 and 2
                        // end up at 2 and 3.
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(navItems, i - 1, i);
                        }
                    }
                    // Handle moving down the list
                    else if (fromPosition < toPosition) {
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(navItems, i, i + 1);
                        }
                    }

                    // Notify the adapter that the items have moved
                    recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);

                    // Return true to indicate that the item was successfully moved
                    return true;
                }
                
                // Return false if the positions are out of bounds
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                Logger.info(TAG, "setItemTouchHelper:onSwiped");
            }

            // Resets the alpha set in onSelectedChanged once the drag or selection ends.
            public void clearView(@NonNull RecyclerView recyclerView,
                                  @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                Logger.info(TAG, "setItemTouchHelper:clearView");
                // Restore the item's original appearance after drag ends
                viewHolder.itemView.setAlpha(1.0f);
            }

            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder,
                                          int actionState) {
                Logger.info(TAG, "setItemTouchHelper:onSelectedChanged: actionState = " + actionState);
                // Any non-idle state, including the start of a drag, dims the row. clearView
                // restores it.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    // Set the selected item to be semi-transparent during drag
                    viewHolder.itemView.setAlpha(0.5f);
                }
            }
        };

        // Attach the ItemTouchHelper to the RecyclerView
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityCustomMainNavBarBinding.inflate(getLayoutInflater());

        backButton = binding.backButton;
        backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                closeActivity(CustomMainNavBarActivity.this);
            }
        });

        recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Initialize adapter and RecyclerView
        adapter = new CustomMainNavBarActivity.NavAdapter();
        // The list is filled before setAdapter, so the first layout already sees every row. The
        // adapter reads navItems lazily, so creating it earlier does no harm.
        loadNavItems();
        recyclerView.setAdapter(adapter);

        // Enable drag-and-drop functionality
        setupItemTouchHelper();

        // Get the confirm button and set listener
        confirmButton = binding.confirmButton;
        confirmButton.setOnClickListener(this::onSaveClick);

        // Apply the binding to the activity
        setContentView(binding.getRoot());
    }

    /**
     * All setup happens in onCreate, so this hook has nothing to do.
     */
    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
    }
}
