/*
 * Lets the user choose which shortcuts appear, and it also toggles a few related display flags,
 * saving every change to AppConfig at once. Choice is stored as a list of shortcut titles.
 * onCreate builds orderedItems from the default shortcuts: chosen ones come first in saved order,
 * the rest follow in default order. The grid adapter shows that list. Each tick saves the titles
 * of all chosen items again, keeping at least one chosen. On leaving, an OK result with a fixed
 * action is returned, and a banner ad is set up after creation and released on destroy.
 */
package com.selnoza.supermemory.java.ui.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityCustomShortcutsBinding;
import com.selnoza.supermemory.databinding.ShortcutLayoutConfigItemBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.BaseActivity;

import app.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;
import ads.AdHandle;

public class CustomShortcutsActivity extends BaseActivity {
    public ActivityCustomShortcutsBinding binding;
    public View overlayView;
    public ImageView backButton;
    public ViewGroup planTodayRow;
    public CheckBox planTodayCheckBox;
    public ViewGroup kanbanTodayRow;
    public CheckBox kanbanTodayCheckBox;
    public RecyclerView shortcutsRecyclerView; // 快捷项列表。
    public CheckBox orientationCheckBox;
    /**
     * Adapter positions map directly to indices in this list, and toggles look items up by layout
     * position.
     */
    public List<ShortcutFragment.ShortcutItem> orderedItems = new ArrayList<>();
    public BannerTimerView bannerTimerView;
    public AdHandle adHandle;

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // This reads binding, so it relies on onCreate having inflated it first; adHandle is kept
        // so onDestroy can release the banner.
        bannerTimerView = binding.adView;
        adHandle = BannerAdHelper.postBannerAd(this, binding.getRoot(), bannerTimerView, "YOUR_BANNER_AD_SLOT_ID");
    }

    @Override
    public void onNewBackPressed() {
        finishWithResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityCustomShortcutsBinding.inflate(getLayoutInflater());

        overlayView = binding.shortcutFirstDividerView;
        // The overlay starts hidden; while visible, its touch listener returns true and so
        // consumes every touch, keeping taps from reaching the rows beneath.
        overlayView.setVisibility(View.GONE);
        // 遮罩层吞掉所有触摸事件。
        overlayView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        backButton = binding.aboutButton;
        backButton.setOnClickListener((v) -> {
            onBackClick(v);
        });

        planTodayCheckBox = binding.shortcutFirstCheckbox;
        // The starting state is set before the listener is attached, so loading it writes nothing
        // back.
        planTodayCheckBox.setChecked(AppConfig.isShowPlanTodayFrag());
        planTodayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppConfig.setShowPlanTodayFrag(isChecked);
            }
        });

        planTodayRow = binding.shortcutDefaultLayout;
        // Tapping the row calls performClick on the checkbox, which toggles it and fires its
        // listener, so row taps and box taps save the same way.
        planTodayRow.setOnClickListener((v) -> {
            onFirstRowClick(v);
        });

        kanbanTodayCheckBox = binding.shortcutThirdCheckbox;
        kanbanTodayCheckBox.setChecked(AppConfig.isShowKanbanTodayFrag());
        kanbanTodayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppConfig.setShowKanbanTodayFrag(isChecked);
            }
        });

        kanbanTodayRow = binding.shortcutInputLayout;
        kanbanTodayRow.setOnClickListener((v) -> {
            onSecondRowClick(v);
        });

        List<ShortcutFragment.ShortcutItem> shortcutItems = new ArrayList<>();
        // All flags are cleared after the defaults are built; in this screen hidden = true marks a
        // shortcut as chosen.
        ShortcutFragment.addDefaultShortcuts(this, shortcutItems, true);
        for (ShortcutFragment.ShortcutItem item : shortcutItems) {
            item.hidden = false;
        }
        //  初始化。
        List<String> customShortcutsOrder = AppConfig.getCustomShortcutsOrder();
        // With no saved order yet, the default list (built with false) is saved through
        // saveShortcutOrder and read back, so the matching below always has a list to work from.
        if (customShortcutsOrder.isEmpty()) { // 尚无自定义顺序时，写入默认顺序。
            List<ShortcutFragment.ShortcutItem> tmpShortcutItems = new ArrayList<>();
            ShortcutFragment.addDefaultShortcuts(this, tmpShortcutItems, false);
            ShortcutFragment.saveShortcutOrder(tmpShortcutItems);
            customShortcutsOrder = AppConfig.getCustomShortcutsOrder();
        }
        // Each saved title marks the first item with that title and appends it; a title with no
        // matching item is skipped. Example: defaults A, B, C, D and saved [C, A] give C, A first.
        for (String title : customShortcutsOrder) {
            for (ShortcutFragment.ShortcutItem item : shortcutItems) {
                if (item.title.equals(title)) {
                    item.hidden = true;

                    orderedItems.add(item);

                    break;
                }
            }
        }
        // The unchosen items keep their default order after the chosen ones, so the example gives
        // C, A, B, D.
        shortcutItems.removeAll(orderedItems);
        orderedItems.addAll(shortcutItems);

        shortcutsRecyclerView = binding.shortcutRecyclerView;
        // The grid has four columns in landscape and three in portrait.
        if (Utilities.isLandscape(this)) {
            shortcutsRecyclerView.setLayoutManager(new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false));
        } else {
            shortcutsRecyclerView.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        }
        shortcutsRecyclerView.setAdapter(new ShortcutAdapter());

        orientationCheckBox = binding.shortcutInputRightCheckbox;
        orientationCheckBox.setChecked(AppConfig.isShortcutsFragOrientation());
        orientationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppConfig.setShortcutsFragOrientation(isChecked);
            }
        });

        setContentView(binding.getRoot());
    }

    private void onBackClick(View v) {
        finishWithResult();
    }

    private void onFirstRowClick(View v) {
        planTodayCheckBox.performClick();
    }

    private void onSecondRowClick(View v) {
        kanbanTodayCheckBox.performClick();
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // The caller receives RESULT_OK with this action whether the user leaves by the back
        // button or by system back.
        intent.setAction("ACTION_SET_SELECTIONS");
        setResult(RESULT_OK, intent);

        finish();
        overridePendingTransition(R.anim.activity_close_enter,
                R.anim.activity_close_exit);
    }

    public class ShortcutAdapter extends RecyclerView.Adapter<ShortcutAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder holder = new ViewHolder(ShortcutLayoutConfigItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            return holder;
        }

        @Override
        public int getItemCount() {
            return orderedItems.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public void bindItem(ViewHolder holder, int position) {
            ShortcutFragment.ShortcutItem item = orderedItems.get(position);
            holder.iconView.setImageResource(item.iconRes);
            holder.nameView.setText(item.title);

            // The tick reflects the persisted title list rather than the item's flag; since each
            // toggle saves at once, the two agree.
            List<String> customShortcutsOrder = AppConfig.getCustomShortcutsOrder();
            if (customShortcutsOrder.contains(item.title)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView hiddenIcon = null;
            public ImageView iconView = null;
            public TextView nameView = null;
            public CheckBox checkBox = null;

            public ViewHolder(ShortcutLayoutConfigItemBinding binding) {
                super(binding.getRoot());

                // Tapping anywhere on the cell forwards to the checkbox so the whole cell acts as
                // the toggle.
                binding.getRoot().setOnClickListener((v) -> {
                    onItemClick(v);
                });

                hiddenIcon = binding.badgeImage;
                hiddenIcon.setVisibility(View.GONE);

                iconView = binding.iconImage;
                nameView = binding.titleText;

                checkBox = binding.selectCheckBox;
                checkBox.setVisibility(View.VISIBLE);
                // A click listener is used rather than a checked-change listener, so the
                // setChecked calls in bindItem never trigger a save.
                checkBox.setOnClickListener((v) -> {
                    onCheckToggled(v);
                });
            }

            private void onItemClick(View v) {
                checkBox.performClick();
            }

            private void onCheckToggled(View v) {
                // The overlay is shown for the length of this update and hidden at its end.
                overlayView.setVisibility(View.VISIBLE);

                // By the time onClick runs the checkbox has already toggled, so isChecked is the
                // new state.
                ShortcutFragment.ShortcutItem shortcutItem = orderedItems.get(this.getLayoutPosition()); // 目标。
                shortcutItem.hidden = (checkBox.isChecked());

                int hiddenCount = 0;
                for (ShortcutFragment.ShortcutItem item : orderedItems) {
                    if (item.hidden) {
                        ++hiddenCount;
                    }
                }
                // 至少保留一项选中。
                if (hiddenCount == 0) {
                    checkBox.setChecked(true);
                    shortcutItem.hidden = true;
                }

                // Titles are saved in orderedItems order. From C, A, B, D with C and A chosen,
                // ticking B saves [C, A, B].
                List<String> shortcutTitles = new ArrayList<>();
                for (ShortcutFragment.ShortcutItem item : orderedItems) {
                    if (item.hidden) {
                        shortcutTitles.add(item.title);
                    }
                }
                AppConfig.setShortcutsCustomOrder(shortcutTitles);

                overlayView.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handle and view from onCreateContinue are passed back to BannerAdHelper.
        BannerAdHelper.release(adHandle, bannerTimerView);
    }
}
