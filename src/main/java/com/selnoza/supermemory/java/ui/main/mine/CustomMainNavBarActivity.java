/*
 * Lets the user choose which main tabs appear in the bottom navigation bar, and in what order.
 * loadNavItems builds five tab entries and arranges them into navItems using the saved id list.
 * The adapter draws navItems, and each row's checkbox flips that entry's selected flag in place.
 * The drag helper reorders navItems by adjacent swaps. saveSelection reads navItems in its current
 * order, so list order becomes the saved tab order; it needs one to five checked tabs, persists
 * their ids and restarts to the main screen.
 */
package com.selnoza.supermemory.java.ui.main.mine;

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
import com.selnoza.supermemory.databinding.ActivityCustomMainNavBarBinding;
import com.selnoza.supermemory.databinding.CustomMainNavBarItemBinding;
import com.selnoza.supermemory.java.common.BaseActivity;

import app.main.MainTab;
import app.util.Logger;
import app.util.Utilities;
import config.AppConfig;
import app.widget.SimpleDialog;
import app.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomMainNavBarActivity extends BaseActivity {

    /**
     * Inflated in onCreate; its root is set as the content view only after every view below has
     * been wired.
     */
    public ActivityCustomMainNavBarBinding binding;

    public ImageButton backButton;
    public RecyclerView recyclerView;
    public NavBarAdapter adapter;
    public Button saveButton;
    /**
     * Shared model for the adapter, the checkbox listener and the drag callback; its order is the
     * order that gets saved.
     */
    public List<NavItem> navItems = new ArrayList<>();

    /**
     * One row of the list; selected is flipped by the checkbox and read by saveSelection.
     */
    public class NavItem {
        public MainTab tab;
        public int iconRes;
        public String title;
        public boolean selected;

        public NavItem(MainTab tab, int iconRes, String title, boolean selected) {
            this.tab = tab;
            this.iconRes = iconRes;
            this.title = title;
            this.selected = selected;
        }
    }

    /**
     * Common exit for system back and the toolbar button; the slide-out animation is applied right
     * after finish.
     */
    private void closeScreen() {
        finish();
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_right);
    }

    @Override
    public void onNewBackPressed() {
        closeScreen();
    }

    /**
     * Collects ids of checked rows in list order, e.g. rows [PLAN checked, KANBAN unchecked, HABIT
     * checked] give [PLAN id, HABIT id]. Zero ids, or more than five, show a 4-second toast and
     * return without persisting, so the screen stays open.
     */
    public final void saveSelection() {
        List<Integer> selectedIds = new ArrayList<>();
        for (NavItem item : navItems) {
            if (item.selected) selectedIds.add(item.tab.getId());
        }
        if (selectedIds.size() == 0) {
            SimpleDialog.showToast(this, getResources().getString(R.string.custom_main_nav_bar_none_selected), 4000);
            return;
        }
        if (selectedIds.size() > 5) {
            String fmt = getResources().getString(R.string.custom_main_nav_bar_too_many_selected_fmt);
            // The format string receives the limit 5 as its argument.
            SimpleDialog.showToast(this, String.format(fmt, 5), 4000);
            return;
        }

        // Persisted before the restart so the main screen rebuilt by restartToMain reads the new
        // list.
        AppConfig.setMainBottomNavItemIds(selectedIds);
        Utilities.restartToMain(this);
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
    }

    /**
     * Every tab starts checked in a fixed default order, and that default is used unchanged when
     * nothing has been saved.
     */
    public final void loadNavItems() {
        List<NavItem> tmpItems = new ArrayList<>();
        tmpItems.add(new NavItem(MainTab.TAB_KANBAN, Utilities.getThemeIconResId(this, R.attr.calendar_kanban), getResources().getString(R.string.bottom_nav_calendar), true));
        tmpItems.add(new NavItem(MainTab.TAB_PLAN, Utilities.getThemeIconResId(this, R.attr.plan), getResources().getString(R.string.bottom_nav_plan), true));
        tmpItems.add(new NavItem(MainTab.TAB_CALENDAR, Utilities.getThemeIconResId(this, R.attr.calendar), getResources().getString(R.string.bottom_nav_todo), true));
        tmpItems.add(new NavItem(MainTab.TAB_HABIT, Utilities.getThemeIconResId(this, R.attr.follow_plan1), getResources().getString(R.string.bottom_nav_habit), true));
        tmpItems.add(new NavItem(MainTab.TAB_SETTINGS, Utilities.getThemeIconResId(this, R.attr.setting), getResources().getString(R.string.bottom_nav_settings), true));
        // An empty saved list is treated as "never customised", so all five tabs stay checked.
        List<Integer> selectedIds = AppConfig.getMainBottomNavItemIds();
        if (selectedIds.size() == 0) {
            navItems.addAll(tmpItems);
        } else {
            // Saved tabs first, in their saved order; the rest follow unselected
            for (int selectedId : selectedIds) {
                // The break right after remove leaves the inner loop before it iterates again on
                // the changed list; ids with no matching tab are skipped. Example: saved [HABIT,
                // PLAN] yields HABIT and PLAN checked, then KANBAN, CALENDAR and SETTINGS
                // unchecked in default order.
                for (NavItem item : tmpItems) {
                    if (item.tab.getId() == selectedId) {
                        item.selected = true;
                        navItems.add(item);
                        tmpItems.remove(item);
                        break;
                    }
                }
            }
            // Leftovers were created checked, so they are cleared before being appended.
            for (NavItem item : tmpItems) {
                item.selected = false;
            }
            navItems.addAll(tmpItems);
        }
    }

    /**
     * Reads the activity's navItems directly, so model changes show on the next bind with no
     * copying.
     */
    public class NavBarAdapter extends RecyclerView.Adapter<NavBarAdapter.ItemViewHolder> {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CustomMainNavBarItemBinding itemBinding = CustomMainNavBarItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ItemViewHolder(itemBinding);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public int getItemCount() {
            return navItems.size();
        }

        /**
         * The checkbox is set from the model on every bind, so a recycled view does not keep the
         * previous row's state.
         */
        public void bindItem(ItemViewHolder holder, int position) {
            NavItem item = navItems.get(position);
            holder.icon.setImageResource(item.iconRes);
            holder.title.setText(item.title);
            holder.checkBox.setChecked(item.selected);
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView icon;
            public CheckBox checkBox;

            public ItemViewHolder(CustomMainNavBarItemBinding binding) {
                super(binding.getRoot());
                title = binding.label;
                icon = binding.icon;
                checkBox = binding.checkBox;
                checkBox.setOnClickListener(this::toggleChecked);
            }

            private void toggleChecked(View view) {
                // The layout position indexes navItems because drag moves keep the list and the
                // adapter in step through notifyItemMoved.
                int pos = getLayoutPosition();
                NavItem item = navItems.get(pos);
                // Only the model changes; the clicked checkbox already shows the new state, so no
                // rebind is needed.
                item.selected = !item.selected;
            }
        }
    }

    /**
     * Rows can be dragged in any direction; the swipe flags are 0, so swiping is disabled and
     * onSwiped only logs.
     */
    public final void setupDragSorting() {
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                        @NonNull RecyclerView.ViewHolder viewHolder) {
                Logger.info("CustomMainNavBarActivity", "setItemTouchHelper:getMovementFlags");
                return ItemTouchHelper.Callback.makeMovementFlags(
                        ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView,
                                  @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                int fromPos = viewHolder.getAdapterPosition();
                int toPos = target.getAdapterPosition();
                Logger.info("CustomMainNavBarActivity", "setItemTouchHelper:onMove() formPos = " + fromPos + ", toPos = " + toPos);

                // A holder that is not bound reports -1, so out-of-range positions are rejected
                // before they touch the list.
                if (fromPos < 0 || toPos < 0 ||
                        fromPos >= navItems.size() || toPos >= navItems.size()) return false;
                // Nothing may be moved onto the last position
                if (toPos == navItems.size() - 1) return false;

                // Moves the dragged item one step at a time so the rows in between shift by one,
                // matching what notifyItemMoved animates. Example from 3 to 1: swap(2,3) then
                // swap(1,2); the item ends at 1, and the old rows 1 and 2 move to 2 and 3.
                if (fromPos > toPos) {
                    for (int i = fromPos; i > toPos; i--) {
                        Collections.swap(navItems, i - 1, i);
                    }
                } else if (fromPos < toPos) {
                    int i;
                    for (i = fromPos; i < toPos; i++) {
                        Collections.swap(navItems, i + 1, i);
                    }
                }
                // Notifying after each step keeps adapter positions equal to list indexes for the
                // next onMove call.
                recyclerView.getAdapter().notifyItemMoved(fromPos, toPos);

                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                Logger.info("CustomMainNavBarActivity", "setItemTouchHelper:onSwiped");
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView,
                                  @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                Logger.info("CustomMainNavBarActivity", "setItemTouchHelper:clearView");
                // Restores the opacity that onSelectedChanged lowered while the drag was active.
                viewHolder.itemView.setAlpha(1F);
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                Logger.info("CustomMainNavBarActivity", "setItemTouchHelper:onSelectedChanged: actionState = " + actionState);
                // ItemTouchHelper passes a null holder in the idle state, so only non-idle states
                // dim the row.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setAlpha(0.5F);
                }
            }
        });

        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityCustomMainNavBarBinding.inflate(getLayoutInflater());

        backButton = binding.menuButton;
        backButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                closeFromBackButton(CustomMainNavBarActivity.this);
            }
        });

        recyclerView = binding.recyclerNav;
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        adapter = new NavBarAdapter();
        // Fills navItems before the adapter is attached, so the first layout already sees all five
        // rows.
        loadNavItems();
        recyclerView.setAdapter(adapter);

        // Needs recyclerView to be assigned already, because the helper attaches to it.
        setupDragSorting();

        saveButton = binding.navActionButton;
        saveButton.setOnClickListener(this::onSaveClicked);

        setContentView(binding.getRoot());
    }

    /**
     * Static entry point that the throttled listener uses to reach the private closeScreen.
     */
    public static void closeFromBackButton(CustomMainNavBarActivity activity) {
        activity.closeScreen();
    }

    private void onSaveClicked(View view) {
        saveSelection();
    }

}
