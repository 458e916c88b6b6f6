/*
 * Lists the user's saved focus records and lets the user add, edit or delete them through a save
 * dialog, keeping a stored daily focus figure in step with each change. loadData reads the
 * settings row, records and tags on a background thread, then posts refreshList to the UI thread;
 * refreshList then calls handleCreateIntent, so a create request in the launching intent is
 * handled only once tags are loaded. Database writes run on BackgroundExecutor, and each write
 * hands back to runOnUiThread before the shared records list and the adapter are touched. A hidden
 * chart fragment sits in the same screen and is shown or hidden by toggleChart.
 */
package com.selnoza.supermemory.ui.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.ConfirmDialog;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.databinding.ActivityFocusRecordHistoryBinding;
import com.selnoza.supermemory.databinding.FocusRecordItemBinding;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;
import com.selnoza.supermemory.java.ui.main.home.FocusChartFragment;
import com.selnoza.supermemory.java.ui.main.home.FocusHistoryViewModel;
import com.selnoza.supermemory.java.ui.main.home.SaveFocusRecordDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.database.migration.AppDbManager;
import app.database.migration.FocusRecord;
import app.database.migration.GeneralItem;
import app.util.BackgroundExecutor;
import app.util.Utilities;
import app.widget.ThrottledClickListener;
import config.AppConfig;

public class FocusRecordHistoryActivity extends BaseActivity {
    public ActivityFocusRecordHistoryBinding binding;
    public View emptyView;
    public ImageView addButton;
    public ImageView chartToggleButton;
    public RecyclerView recyclerView;
    public FocusRecordAdapter adapter;
    public FocusHistoryViewModel viewModel;
    public FocusChartFragment chartFragment;
    /**
     * Shared by the adapter and every dialog callback; the adapter reads it directly, so it must
     * only change on the UI thread, followed by a notify call.
     */
    public List<FocusRecord> records = new ArrayList<>();
    /**
     * Category names offered by the save dialogs; handleCreateIntent may append the last used
     * category to it.
     */
    public List<String> tags = new ArrayList<>();
    /**
     * Settings row holding the focus figure that addMinutes adjusts; it stays null until loadData
     * has run.
     */
    public GeneralItem todayStats = null;
    public boolean chartShown = false;

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * A new record uses the current time as its id, which bindItem later shows as its date, a
     * 25-minute default length and no category; position -1 marks it as new.
     */
    private void onAddClick(View view) {
        FocusRecord history = new FocusRecord();

        history.id = Utilities.currentTimeMillis();
        history.type = 25;
        history.content = "";

        showSaveRecordDialog(history, -1);
    }

    /**
     * The empty view is only ever made visible here, never hidden again, so it reflects the first
     * load.
     */
    private void refreshList() {
        if (records.size() > 0) {
            adapter.notifyDataSetChanged();
        }
        else {
            emptyView.setVisibility(View.VISIBLE);
        }

        handleCreateIntent();
    }

    /**
     * Runs on a background thread; the fields are swapped whole, and the UI work is posted back to
     * the main thread through the root view.
     */
    private void loadData() {
        todayStats = AppDbManager.getFocusSetting();
        records = AppDbManager.getAllFocusRecords();
        tags = AppDbManager.getDb().focusRecordDao().getTags();
        binding.getRoot().post( () -> refreshList());
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // load data in background
        BackgroundExecutor.getInstance().execute(() -> loadData());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityFocusRecordHistoryBinding.inflate(getLayoutInflater());
        binding.backButton.setOnClickListener(view -> onBackClick(view));
        addButton = binding.menuButton;
        addButton.setOnClickListener(view -> onAddClick(view));

        chartToggleButton = binding.shareButton;
        chartToggleButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                toggleChart();
            }
        });

        emptyView = binding.emptyLayout;
        emptyView.setVisibility(View.INVISIBLE);

        recyclerView = binding.recordList;
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new FocusRecordAdapter();
        recyclerView.setAdapter(adapter);

        // The chart is committed synchronously and then hidden at once, so it starts hidden to
        // match chartShown being false.
        chartFragment = new FocusChartFragment();
        getSupportFragmentManager().beginTransaction().replace(
                R.id.fragmentContainer,
                chartFragment,
                FocusChartFragment.class.getCanonicalName()
        ).disallowAddToBackStack().commitNow();
        getSupportFragmentManager().beginTransaction().hide(chartFragment).commitNow();

        setContentView(binding.getRoot());

        viewModel = new ViewModelProvider(this).get(FocusHistoryViewModel.class);

        viewModel.getRecords().observe(this, new Observer<List<FocusRecord>>() {
            @Override
            public void onChanged(List<FocusRecord> focusHistories) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 修改今日专注时间,这里使用专注设置中记录的专注时间,而不用重新计算
    public final void addMinutes(int minutes) {
        if (minutes == 0) {
            return;
        }
        // Minutes are converted to fractional hours before being added to the stored total, so 30
        // minutes adds 0.5 and 90 minutes adds 1.5. The stored focus setting is adjusted in place
        // rather than recomputed from all records.
        double newHours = todayStats.getFocusHoursLeft() + minutes / 60.0;
        todayStats.setHours(newHours);
        AppDbManager.addFocusSetting(todayStats);
    }

    /**
     * A position of -1 opens the dialog for a new record with no delete action; any other value
     * edits the record at that adapter position. The record's minutes are captured before the
     * dialog opens, so later steps can compare old and new lengths.
     */
    public final void showSaveRecordDialog(@NonNull FocusRecord record, int position) {
        int oldMinutes = record.type;
        boolean edit = position > -1 ? true : false;

        SaveFocusRecordDialog dialog = new SaveFocusRecordDialog();

        if (edit) {
            dialog.setDeleteVisible(true);
        } else {
            dialog.setDeleteVisible(false);
        }
        dialog.showWithRecord(record, new SaveFocusRecordDialog.SaveFocusRecordDialogListener() {
            @Override
            public void onTagChanged(String oldPlanId, String planId) {
                for (int i = 0; i < records.size(); i++) {
                    if (records.get(i).content.equals(oldPlanId)) {
                        records.get(i).content = planId;
                        adapter.notifyItemChanged(i);
                    }
                }
            }

            @Override
            public void onSave(FocusRecord record) {
                // The arguments edit, oldMinutes and position are captured when the dialog opens.
                // oldMinutes is read before the dialog can change record.type.
                BackgroundExecutor.getInstance().execute(() -> saveEdit(edit, oldMinutes, record, position));
            }

            @Override
            public void onDelete() {
                BackgroundExecutor.getInstance().execute(() -> deleteRecord(oldMinutes, record, position, dialog));
            }

            @Override
            public void onCancel() {

            }

            // Runs on a background thread. For an edit, only the difference is applied: changing
            // 25 minutes to 40 calls addMinutes(-15), which is -0.25 hours, and changing 40 to 25
            // calls addMinutes(15). A new record applies its full length as a negative amount and
            // is inserted instead of updated.
            private void saveEdit(boolean edit, int oldMinutes, FocusRecord record, int position) {
                if (edit) {
                    int newMinutes = record.type;
                    // 计算前后的专注时间，并加到今日专注时间统计
                    if (oldMinutes > newMinutes) {
                        addMinutes(oldMinutes - newMinutes);
                    } else if (oldMinutes < newMinutes) {
                        addMinutes(-(newMinutes - oldMinutes));
                    }
                    AppDbManager.updateFocusRecord(record);
                } else {
                    // 修改今日专注时间,这里使用专注设置中记录的专注时间,而不用重新计算
                    addMinutes(-record.type);
                    AppDbManager.insertFocusRecord(record);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        applyEdit(edit, position, record);
                    }
                });
            }

            // Runs on the UI thread after the database write. An edited record is the same object
            // already in the list, so only its row is redrawn; a new one goes to index 0 so it
            // appears at the top.
            private void applyEdit(boolean edit, int position, FocusRecord record) {
                if (edit) {
                    adapter.notifyItemChanged(position);
                } else {
                    // 有修改,插入到数组最前端,保证有效
                    records.add(0, record);
                    adapter.notifyDataSetChanged();
                }
            }

            // Gives back the record's original minutes before removing it from the database; the
            // list removal and row animation use the object and the position captured when the
            // dialog opened.
            private void deleteRecord(int oldMinutes, FocusRecord history, int position, SaveFocusRecordDialog dialog) {
                // 修改今日专注时间,这里使用专注设置中记录的专注时间,而不用重新计算
                addMinutes(oldMinutes);
                AppDbManager.deleteFocusRecord(history);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        records.remove(history);
                        adapter.notifyItemRemoved(position);
                        dialog.dismissAllowingStateLoss();
                    }
                });
            }
        }, tags, record.getDisplayName(this), getSupportFragmentManager(), FocusRecordHistoryActivity.class.getSimpleName());
    }

    /**
     * 按分钟显示录入对话框
     */
    public final void handleCreateIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("ACTION_CREATE_RECORD".equals(action)) {
            int minutes = intent.getIntExtra("EXTRA_MINUTES", 1);
            String planId = AppConfig.getLatestUsedFocusCategory();
            boolean found = false;

            for (String tag : tags) {
                if (tag.equals(planId)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                tags.add(planId);
            }

            FocusRecord focusHistory = new FocusRecord();
            focusHistory.id = Utilities.currentTimeMillis();
            focusHistory.type = minutes;
            focusHistory.content = planId;

            SaveFocusRecordDialog dialog = new SaveFocusRecordDialog();

            dialog.setDeleteVisible(false);
            dialog.setTitleText(getResources().getString(R.string.message_focus_finish));
            dialog.showWithRecord(focusHistory, new SaveFocusRecordDialog.SaveFocusRecordDialogListener() {
                @Override
                public void onSave(FocusRecord focusHistory) {
                    // Once saved, a reload (e.g. after rotation) does not ask again.
                    intent.setAction(null);
                    // 记住选择的计划
                    AppConfig.setLatestUsedFocusCategory(focusHistory.content);
                    // 有修改,插入到数组最前端,保证有效
                    BackgroundExecutor.getInstance().execute(() -> removeRecord(focusHistory));
                }

                @Override
                public void onDelete() {
                }

                // Cancelling this entry dialog closes the whole screen rather than leaving the
                // history list open.
                @Override
                public void onCancel() {
                    closeActivity();
                }

                private void addRecord(FocusRecord h) {
                    // 有修改,插入到数组最前端,保证有效
                    records.add(0, h);
                    adapter.notifyDataSetChanged();
                }

                // Runs on a background thread: it lowers the stored focus value by the record's
                // minutes, inserts the record, and only then adds it to the top of the list on the
                // UI thread.
                private void removeRecord(FocusRecord h) {
                    // 修改今日专注时间,这里使用专注设置中记录的专注时间,而不用重新计算
                    addMinutes(-h.type);
                    AppDbManager.insertFocusRecord(h);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addRecord(h);
                        }
                    });
                }
            }, tags, planId, getSupportFragmentManager(), FocusRecordHistoryActivity.class.getSimpleName());
        }
    }

    @Override
    public void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent); // 把新 Intent 设置为 Activity 的当前 Intent
        handleCreateIntent();
    }

    public final void closeActivity() {
        finish();
        // Called after finish so the closing screen fades instead of using the default transition.
        overridePendingTransition(R.anim.dialog_fade_in, R.anim.dialog_fade_out);
    }

    public final void toggleChart() {
        if (AppConfig.isMembershipValid()) {
            ConfirmDialog.show(binding.getRoot(),
                    getResources().getString(R.string.title_local_only_feature),
                    Utilities.toSpanned(getResources().getString(R.string.message_local_only_feature_info)),
                    getResources().getString(R.string.action_upgrade),
                    getResources().getString(R.string.action_cancel),
                    new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel() {
                            // do nothing
                        }

                        @Override
                        public void onConfirm() {
                            // goto buy vip
                            Intent intent = new Intent(FocusRecordHistoryActivity.this, BuyVipActivity.class);
                            startActivity(intent);
                        }
                    }
            );
        } else {
            // Both changes are committed synchronously, so chartShown matches the fragment's
            // visibility as soon as this returns.
            if (chartShown) {
                getSupportFragmentManager().beginTransaction().hide(chartFragment).commitNow();
            } else {
                getSupportFragmentManager().beginTransaction().show(chartFragment).commitNow();
            }
            chartShown = !chartShown;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first goes through toggleChart while the chart is flagged as shown, and only closes
        // the screen when it is not.
        if (chartShown) {
            toggleChart();
        } else {
            closeActivity();
        }
    }

    public class FocusRecordAdapter extends RecyclerView.Adapter<FocusRecordAdapter.FocusRecordViewHolder> {
        /**
         * One formatter per adapter, built from a localized pattern resource and reused for every
         * row.
         */
        public SimpleDateFormat dateFormat = new SimpleDateFormat(getResources().getString(R.string.date_format_long));

        @Override
        public int getItemCount() {
            return records.size();
        }

        @NonNull
        @Override
        public FocusRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                        int viewType) {
            FocusRecordItemBinding itemBinding = FocusRecordItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false
            );
            return new FocusRecordViewHolder(itemBinding);
        }

        @Override
        public void onBindViewHolder(@NonNull FocusRecordViewHolder holder, int position) {
            holder.bindItem(position);
        }

        public class FocusRecordViewHolder extends RecyclerView.ViewHolder {
            public TextView dateText;
            public TextView noteText;
            public TextView durationText;
            public DrawableTextView categoryText;
            public ImageView star1, star2, star3, star4, star5;
            public List<ImageView> starViews = new ArrayList<>();

            /**
             * Collects the five star icons in order into starViews, so setStars can fill them by
             * index.
             */
            public FocusRecordViewHolder(@NonNull FocusRecordItemBinding itemBinding) {
                super(itemBinding.getRoot());
                dateText = itemBinding.titleView;
                durationText = itemBinding.detailView;
                categoryText = itemBinding.durationView;
                star1 = itemBinding.firstIcon;
                star2 = itemBinding.secondIcon;
                star3 = itemBinding.thirdIcon;
                star4 = itemBinding.fourthIcon;
                star5 = itemBinding.fifthIcon;
                starViews.add(star1);
                starViews.add(star2);
                starViews.add(star3);
                starViews.add(star4);
                starViews.add(star5);
                noteText = itemBinding.labelView;

                itemBinding.getRoot().setOnClickListener(view -> onItemClick(view));
            }

            /**
             * The layout position indexes the shared records list and is passed on as the position
             * used for notify calls after saving or deleting.
             */
            private void onItemClick(View view) {
                int position = getLayoutPosition();
                FocusRecord item = records.get(position);

                showSaveRecordDialog(item, position);
            }

            /**
             * The record id is read as epoch milliseconds for the date, type is shown as its
             * minute count, and status is shown as the number of filled stars.
             */
            public void bindItem(int position) {
                FocusRecord history = records.get(position);

                Date date = new Date(history.id);
                String dateString = dateFormat.format(date);
                dateText.setText(dateString);
                durationText.setText(String.format(getResources().getString(R.string.strong_focus_minutes), history.type));
                noteText.setText(history.name);
                setStars(history.status);
                categoryText.setText(history.getDisplayName(FocusRecordHistoryActivity.this));
            }

            /**
             * A count outside 0 to 5 returns early and leaves the icons as a recycled row last set
             * them. Otherwise all five are reset to outline first, then the first starCount are
             * filled: a count of 3 fills stars one to three and leaves four and five as outlines.
             */
            public final void setStars(int starCount) {
                if (starCount < 0 || starCount > 5) {
                    return;
                }
                for (ImageView star : starViews) {
                    star.setImageResource(R.drawable.icon_star_outline);
                }

                int starIndex = 0;
                for (ImageView star : starViews) {
                    if (starIndex++ < starCount) {
                        star.setImageResource(R.drawable.icon_star_colored);
                    }
                }
            }
        }
    }
}
