package com.selnoza.supermemory.ui.main.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.FragmentPlanTodayBinding;
import com.selnoza.supermemory.java.ui.deprecated.MainActivityOld;
import com.selnoza.supermemory.java.ui.main.home.CustomShortcutsActivity;

import app.database.migration.AppDbManager;

import app.util.Utilities;
import app.util.BackgroundExecutor;
import app.util.Logger;

import java.util.Date;

/**
 * Home card that shows record counts for today and for before today. A tap opens today's plan list
 * and a long press opens the shortcuts screen.
 */
public class PlanTodayFragment extends Fragment {

    public TextView todayCountView;
    public TextView pastCountView;
    public ImageView shortcutsButton;
    public FragmentPlanTodayBinding binding;
    public ActivityResultLauncher<Intent> planListLauncher;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 计划列表活动的启动器
        planListLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // 处理返回的结果
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null && "ACTION_GO_TAB".equals(data.getAction())) {
                            int whichTab = data.getIntExtra("EXTRA_GO_WHICH_TAB", -1);
                            // Only tab 1 switches to check history. The default of -1 and any
                            // other value do nothing.
                            if (whichTab == 1) {
                                // requireActivity throws if the fragment is detached. The
                                // instanceof check ignores hosts other than MainActivityOld.
                                if (requireActivity() instanceof MainActivityOld) {
                                    ((MainActivityOld) requireActivity()).selectTabLater(R.id.cm_tab_plans);
                                }
                            }
                        }
                    }
                }
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPlanTodayBinding.inflate(inflater, container, false);
        binding.getRoot().setOnClickListener(this::openPlanList);
        binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(requireActivity(), CustomShortcutsActivity.class);
                startActivity(intent);
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });

        // 今天和过去的计数
        todayCountView = binding.todayCountView;
        // These start at "0" until the background count finishes.
        todayCountView.setText("0");
        pastCountView = binding.pastCountView;
        pastCountView.setText("0");

        shortcutsButton = binding.shortcutsButton;
        shortcutsButton.setOnClickListener(this::openShortcuts);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The counts are re-read on every resume, off the main thread, because they come from
        // database queries.
        BackgroundExecutor.getInstance().execute(this::refreshCounts);
    }

    private void refreshCounts() {
        Date now = new Date();
        // Today covers startOfDay to endOfDay of the current time. Past covers 0 up to today's
        // start, so the two ranges meet at startOfDay.
        int countToday = AppDbManager.getDb().planTaskDao().countActiveRemindersBetween(Utilities.startOfDay(now), Utilities.endOfDay(now));
        int countPast = AppDbManager.getDb().planTaskDao().countActiveRemindersBetween(0, Utilities.startOfDay(now));
        Logger.debug("PlanTodayFragment", "onResume: countToday = " + countToday + ", countPast = " + countPast);

        // Posting to the root view brings the update back to the main thread.
        binding.getRoot().post(() -> updateCounts(countToday, countPast));
    }

    private void updateCounts(int countToday, int countPast) {
        // A null context means the fragment has been detached since the query started, so the
        // views are left alone.
        if (getContext() == null) return;
        todayCountView.setText(countToday + "");
        pastCountView.setText(countPast + "");
    }

    private void openShortcuts(View v) {
        startActivity(new Intent(requireActivity(), CustomShortcutsActivity.class));
    }

    private void openPlanList(View v) {
        Intent intent = new Intent(requireActivity(), GeneralListActivity.class);
        intent.setAction("ACTION_LIST_PLANS_TODAY");
        intent.putExtra("EXTRA_TITLE", getResources().getString(R.string.plan_today_intent_put_extra));
        planListLauncher.launch(intent);
    }

    /**
     * Called when the Fragment is no longer in use.  This is called
     * after {@link #onStop()} and before {@link #onDetach()}.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called when the Fragment is no longer started.  This is generally
     * tied to {@link Activity#onStop() Activity.onStop} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Called when the view previously created by {@link #onCreateView} has
     * been detached from the fragment.  The next time the fragment needs
     * to be displayed, a new view will be created.  This is called
     * after {@link #onStop()} and before {@link #onDestroy()}.  It is called
     * <em>regardless</em> of whether {@link #onCreateView} returned a
     * non-null view.  Internally it is called after the view's state has
     * been saved but before it has been removed from its parent.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
