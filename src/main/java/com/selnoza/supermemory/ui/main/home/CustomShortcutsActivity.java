/*
 * Shows every available shortcut in a grid with a checkbox, plus three on/off options, and writes
 * each change to AppSettings as soon as it happens. onCreate builds the full shortcut list and
 * seeds a default stored list when none exists. It then orders selectedShortcuts as the stored
 * shortcuts in stored order, followed by the rest, and the adapter binds rows by index into that
 * list. Each checkbox tap rewrites the stored title list from the marked items. Leaving by the
 * back button or by system back returns RESULT_OK with the action ACTION_SET_SELECTIONS, and the
 * banner set up in onCreateContinue is torn down in onDestroy.
 */
package com.selnoza.supermemory.ui.main.home;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.ad.AdManager;
import com.selnoza.supermemory.ad.BannerTimerView;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.databinding.ActivityCustomShortcutsBinding;
import com.selnoza.supermemory.databinding.ShortcutLayoutConfigItemBinding;

import java.util.ArrayList;
import java.util.List;

import AppLogger.AppUtils;

import ads.AdHandle;

import session.AppSettings;

//Custom Shortcut
public class CustomShortcutsActivity extends BaseActivity {

    public BannerTimerView bannerView;
    public AdHandle adHandle;

    /**
     * Despite its name this holds every shortcut: stored ones first in stored order, then
     * unselected ones. List indices equal adapter positions, and the marked flag says which
     * shortcuts are chosen.
     */
    public List<ShortcutFragment.ShortcutItem> selectedShortcuts = new ArrayList<>(); //选中的快捷方式，并在前面，为了显示方便

    public ActivityCustomShortcutsBinding binding;
    public ImageView backButton;

    public CheckBox shortcutCheckOne, shortcutCheckTwo;
    public ViewGroup rowOne, rowTwo;
    public CheckBox shortcutCheckThree;
    public View overlayView;
    public RecyclerView recyclerView;

    @Override
    public void onCreateContinue(@Nullable Bundle savedInstanceState) {
        // Reads binding, so it depends on onCreate having inflated it first.
        bannerView = binding.bannerView;
        adHandle = AdManager.loadBanner(this,binding.getRoot(), bannerView, "YOUR_AD_SLOT_ID");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityCustomShortcutsBinding.inflate(getLayoutInflater());

        // blocks touches while the selection is being saved
        overlayView = binding.overlayView;
        // Hidden by default; the listener below consumes every touch, so showing it blocks taps on
        // the views beneath.
        overlayView.setVisibility(View.GONE);

        overlayView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        backButton = binding.backButton;
        backButton.setOnClickListener(view -> onBackClick(view));


        shortcutCheckOne = binding.shortcutCheckOne;
        // Starts from the stored value, and the listener saves each later toggle straight away, so
        // no save step is needed on exit.
        shortcutCheckOne.setChecked(AppSettings.isShortcutOptionOneEnabled());
        shortcutCheckOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
                AppSettings.setShortcutOptionOneEnabled(flag);
            }
        });

        rowOne = binding.rowOne;
        // Tapping anywhere on the row toggles the checkbox through performClick, which fires the
        // listener above and so saves the new value.
        rowOne.setOnClickListener(view -> onRowOneClick(view));

        shortcutCheckTwo = binding.shortcutCheckTwo;
        shortcutCheckTwo.setChecked(AppSettings.isShortcutOptionTwoEnabled());
        shortcutCheckTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
                AppSettings.setShortcutOptionTwoEnabled(flag);
            }
        });

        rowTwo = binding.rowTwo;
        rowTwo.setOnClickListener(view -> onRowTwoClick(view));

        List<ShortcutFragment.ShortcutItem> allShortcuts = new ArrayList<>(); //所有的
        // Marks are cleared so that, after the loop below, only shortcuts whose titles are stored
        // end up marked.
        ShortcutFragment.buildShortcutList(this,allShortcuts,true);
        for (ShortcutFragment.ShortcutItem item : allShortcuts) {
            item.marked = false;
        }

        List<String> shortcutsList = AppSettings.getShortcutList();
        // With nothing stored yet, the list built with false is saved as the default order through
        // saveShortcutOrder and read back, so the marking loop works from that default.
        if (shortcutsList.isEmpty()) {
            List<ShortcutFragment.ShortcutItem> tmpList = new ArrayList<>();
            ShortcutFragment.buildShortcutList(this,tmpList, false);
            ShortcutFragment.saveShortcutOrder(tmpList);

            shortcutsList = AppSettings.getShortcutList();
        }

        // set marked flag 
        for (String shortcutName : shortcutsList) {
            // The outer loop walks stored titles, so selectedShortcuts keeps the stored order, and
            // a stored title with no matching item is skipped. Example: all [A,B,C,D] and stored
            // [C,A] give [C,A] here, then [C,A,B,D] after the two steps below.
            for (ShortcutFragment.ShortcutItem item : allShortcuts) {
                if (item.title.equals(shortcutName)) {
                    item.marked = true;
                    selectedShortcuts.add(item);
                    break;
                }
            }
        }

        // remove from allShortcuts which exist in selectedShortcuts
        allShortcuts.removeAll(selectedShortcuts);

        // add allShortcuts at end of selectedShortcuts
        selectedShortcuts.addAll(allShortcuts);

        //RecyclerView
        recyclerView = binding.recyclerView;
        // Four columns on tablets, three otherwise.
        if (AppUtils.isTablet(this)){
            recyclerView.setLayoutManager(new GridLayoutManager(this, 4,
                    RecyclerView.VERTICAL, false));
        }else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3,
                    RecyclerView.VERTICAL, false));
        }

        recyclerView.setAdapter(new ShortcutAdapter());

        shortcutCheckThree = binding.shortcutCheckThree;
        shortcutCheckThree.setChecked(AppSettings.isShortcutOptionThreeEnabled());
        shortcutCheckThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
                AppSettings.setShortcutOptionThreeEnabled(flag);
            }
        });

        setContentView(binding.getRoot());
    }

    private void onRowOneClick(View view) {
        shortcutCheckOne.performClick();
    }
    private void onRowTwoClick(View view) {
        shortcutCheckTwo.performClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AdManager.destroyBanner(adHandle,bannerView);
    }

    private void onBackClick(View view) {
        finishWithSelection();
    }

    /**
     * The result carries only the action string, because the chosen shortcuts are already in
     * AppSettings from each tap. The slide animation is set right after finish so that it applies
     * to this close.
     */
    public final void finishWithSelection() {
        Intent intent = new Intent();
        intent.setAction("ACTION_SET_SELECTIONS");
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * System back takes the same path as the back button, so both ways out return RESULT_OK.
     */
    @SuppressLint("GestureBackNavigation")
    @Override
    public void onBackPressed() {
        finishWithSelection();
    }

    public class ShortcutAdapter extends RecyclerView.Adapter<ShortcutAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ImageView iconImage = null;
            public TextView titleText = null;
            public ImageView badgeIcon = null;
            public CheckBox checkBox = null;

            public ViewHolder(ShortcutLayoutConfigItemBinding binding) {
                super(binding.getRoot());

                // A tap on the cell is forwarded to the checkbox so that both take the same save
                // path.
                binding.getRoot().setOnClickListener(view -> onItemClick(view));

                badgeIcon =binding.badgeIcon;
                // The badge is hidden on this screen, and the checkbox is forced visible.
                badgeIcon.setVisibility(View.GONE);

                iconImage = binding.iconImage;
                titleText = binding.titleText;

                checkBox = binding.checkBox;
                checkBox.setVisibility(View.VISIBLE);
                // This is a click listener rather than a checked-change listener, so setChecked in
                // onBindViewHolder does not trigger a save; only taps and performClick do.
                checkBox.setOnClickListener(view -> onCheckChange(view));
            }

            private void onItemClick(View view) {
                checkBox.performClick();
            }

            /**
             * Copies the new checkbox state into the item, then rewrites the stored list from all
             * marked items in selectedShortcuts order. Example: with [C,A,B,D] and C and A marked,
             * ticking B stores [C,A,B]. Items keep their positions while the screen is open, so
             * unticking C and ticking it again restores [C,A,B] instead of moving C to the end.
             */
            private void onCheckChange(View view) {
                overlayView.setVisibility(View.VISIBLE);

                int nPos = getLayoutPosition();
                ShortcutFragment.ShortcutItem item = selectedShortcuts.get(nPos);
                item.marked=checkBox.isChecked();

                int numMarked = 0;
                for (ShortcutFragment.ShortcutItem item1 : selectedShortcuts) {
                    if (item1.marked) {
                        numMarked++;
                    }
                }

                // at least one shortcut stays selected
                if (numMarked == 0) {
                    // Unticking the last marked shortcut is undone here, so the stored list is
                    // rewritten unchanged.
                    checkBox.setChecked(true);
                    selectedShortcuts.get(nPos).marked = true;
                }

                List<String> shortcutList = new ArrayList<>();
                for (ShortcutFragment.ShortcutItem item1 : selectedShortcuts) {
                    if (item1.marked) {
                        shortcutList.add(item1.title);
                    }
                }

                AppSettings.setShortcutList(shortcutList);
                overlayView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ShortcutFragment.ShortcutItem item = selectedShortcuts.get(position);
            holder.iconImage.setImageResource(item.iconRes);
            holder.titleText.setText(item.title);

            // The checked state comes from the stored titles, not from item.marked; onCheckChange
            // keeps the two in step.
            if (AppSettings.getShortcutList().contains(item.title)) {
                holder.checkBox.setChecked(true);
            } else{
                holder.checkBox.setChecked(false);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ShortcutLayoutConfigItemBinding binding =ShortcutLayoutConfigItemBinding.inflate(inflater,parent,false);
            return new ViewHolder(binding);
        }

        @Override
        public int getItemCount() {
            // Counts every shortcut, marked or not.
            return selectedShortcuts.size();
        }
    }
}
