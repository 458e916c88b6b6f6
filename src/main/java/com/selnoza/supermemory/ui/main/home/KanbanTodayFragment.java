/*
 * Home-page card showing two sums of kbCardDao query results: cards between the start and end of
 * today, and cards from time 0 up to the start of today, each combining collection and kanban
 * queries. The counts are reloaded on a background thread on every resume and posted back to the
 * views. Tapping the card opens the kanban-today screen, and a long press or the shortcuts button
 * opens custom shortcuts. All three go through one result launcher, whose callback can switch the
 * host to the kanban tab.
 */
package com.selnoza.supermemory.ui.main.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.FragmentKanbanTodayBinding;
import com.selnoza.supermemory.ui.kanban.KanbanTodayActivity;
import com.selnoza.supermemory.java.ui.deprecated.MainActivityOld;
import com.selnoza.supermemory.java.ui.main.home.CustomShortcutsActivity;

import java.util.Date;

import app.util.Utilities;
import app.util.BackgroundExecutor;
import app.database.migration.AppDbManager;

public class KanbanTodayFragment extends Fragment {

    /**
     * Registered in onCreate because registerForActivityResult must be called before the fragment
     * is started; shared by all three launch paths.
     */
    public ActivityResultLauncher<Intent> resultLauncher;

    public FragmentKanbanTodayBinding binding;
    public TextView firstCountView;
    public TextView secondCountView;
    public ImageView shortcutsButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only an OK result with action ACTION_GO_TAB and EXTRA_GO_WHICH_TAB equal
                        // to 3 has an effect; a missing extra defaults to -1 and is ignored.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                String action = data.getAction();
                                if ("ACTION_GO_TAB".equals(action)) {
                                    int whichTab = data.getIntExtra("EXTRA_GO_WHICH_TAB", -1);
                                    if (whichTab == 3) {
                                        // This guards against the fragment being hosted by an
                                        // activity other than MainActivityOld.
                                        if(requireActivity() instanceof MainActivityOld) {
                                            ((MainActivityOld) requireActivity()).selectTabLater(R.id.cm_tab_kb);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentKanbanTodayBinding.inflate(inflater, container, false);

        binding.getRoot().setOnClickListener(this::openKanbanToday);
        binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Intent intent = new Intent(requireActivity(), CustomShortcutsActivity.class);
                // The long-press goes through the launcher so the shortcuts screen's result can
                // switch tabs, as the shortcuts button does.
                resultLauncher.launch(intent);
                return true;
            }
        });

        firstCountView = binding.firstCountText;
        // Both counts read 0 until the first refreshCounts result is posted.
        firstCountView.setText("0");

        secondCountView = binding.secondCountText;
        secondCountView.setText("0");

        shortcutsButton = binding.shortcutsButton;
        shortcutsButton.setOnClickListener(this::openShortcuts);

        return binding.getRoot();
    }

    private void openKanbanToday(View view) {
        Intent intent = new Intent(requireActivity(), KanbanTodayActivity.class);
        resultLauncher.launch(intent);
    }

    private void openShortcuts(View view) {
        resultLauncher.launch(new Intent(requireActivity(), CustomShortcutsActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume so the counts pick up changes made in the screens launched from
        // here.
        BackgroundExecutor.getInstance().execute(KanbanTodayFragment.this::refreshCounts);
    }

    /**
     * Called off the main thread. The first count adds collection and kanban cards between the
     * start and end of today, so 2 collection and 3 kanban cards show 5. The second uses the range
     * 0 to the start of today. Results are posted to the root view's queue so the views are set on
     * the UI thread.
     */
    private void refreshCounts() {
        Date now = new Date();
        int todoCount = AppDbManager.getDb().kbCardDao().loadCollectionCards(Utilities.startOfDay(now), Utilities.endOfDay(now)).size();
        int todoCount2 = AppDbManager.getDb().kbCardDao().loadKanbanCards(Utilities.startOfDay(now), Utilities.endOfDay(now)).size();
        int doneCount = AppDbManager.getDb().kbCardDao().loadCollectionCards(0L, Utilities.startOfDay(now)).size();
        int doneCount2 = AppDbManager.getDb().kbCardDao().loadKanbanCards(0L, Utilities.startOfDay(now)).size();
        binding.getRoot().post(() -> {
            showCounts(todoCount + todoCount2, doneCount + doneCount2);
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void showCounts(int todoCount, int doneCount) {
        // The posted update may run after the fragment is detached; with no context it is skipped.
        if(getContext() == null) {
            return;
        }

        firstCountView.setText("" + todoCount);
        secondCountView.setText("" + doneCount);
    }
}
