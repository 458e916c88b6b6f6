/*
 * Shows, for plans and for kanban items, the total count, the percent finished, and a circular
 * indicator with that percent. Each onResume queues loadProgress on BackgroundExecutor. It reads
 * the counts, works out the whole-number percentages, and posts updateProgress to the root view.
 * onDestroyView nulls the binding and all view fields, and both loadProgress and updateProgress
 * check the binding, so a result that arrives after the view is gone is dropped.
 */
package com.selnoza.supermemory.ui.main.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.selnoza.supermemory.databinding.FragmentAchievementNewBinding;

import app.database.migration.AppDbManager;

import app.util.Utilities;
import app.util.BackgroundExecutor;

public class AchievementFragmentNew extends Fragment {

    public FragmentAchievementNewBinding binding;

    /**
     * The first* views show plan figures and the second* views show kanban figures. They are null
     * from onDestroyView until the next onCreateView.
     */
    public TextView firstValueText;
    public TextView firstPercentText;
    public CircularProgressIndicator firstProgress;
    public TextView secondValueText;
    public TextView secondPercentText;
    public CircularProgressIndicator secondProgress;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = FragmentAchievementNewBinding.inflate(inflater, container, false);

        firstValueText = binding.levelText;
        firstPercentText = binding.pointsText;
        firstProgress = binding.circleLayer1;

        secondValueText = binding.activeDaysText;
        secondPercentText = binding.totalCount;
        secondProgress = binding.circleLayer2;

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        binding = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A null binding is the signal that loadProgress and updateProgress check before touching
        // any view.
        binding = null;
        firstValueText = null;
        firstPercentText = null;
        firstProgress = null;
        secondValueText = null;
        secondPercentText = null;
        secondProgress = null;
    }

    /**
     * The data reloads on every resume, so coming back to this screen shows fresh numbers.
     */
    @Override
    public void onResume() {
        super.onResume();

        //
        // Load data in the background thread.
        //
        BackgroundExecutor.getInstance().execute(() -> loadProgress());
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Runs on the main thread through the root view's post. It returns without effect once the
     * fragment has lost its context or view.
     */
    private void updateProgress(final int firstOriginalCount, final int firstFinishPercent, final int secondOriginalCount, final int secondFinishPercent) {
        if (getContext() == null) {
            return;
        }

        if (binding == null) {
            return;
        }

        firstValueText.setText("" + firstOriginalCount);
        firstPercentText.setText("" + firstFinishPercent + "%");
        // The second argument asks the indicator to animate to the new value.
        firstProgress.setProgress(firstFinishPercent, true);

        secondValueText.setText("" + secondOriginalCount);
        secondPercentText.setText("" + secondFinishPercent + "%");
        secondProgress.setProgress(secondFinishPercent, true);
    }

    private void loadProgress() {
        int firstOriginalCount = AppDbManager.getDb().planDao().count();
        // Plans count as finished within the window from 0 to now, while kanban items below count
        // as completed over the whole range 0 to Long.MAX_VALUE.
        int firstFinishCount = AppDbManager.getDb().planDao().countFinished(0L, Utilities.currentTimeMillis());
        int firstFinishPercent = 0;
        if (firstOriginalCount > 0) {
            // Float division times 100, then a cast that cuts off the fraction. For example, 2
            // finished of 3 gives 66.67, which becomes 66. With no items the percent stays 0.
            firstFinishPercent = (int)((float)firstFinishCount / (float)firstOriginalCount * 100.0f);
        }

        int secondOriginalCount = AppDbManager.getDb().kanbanDao().count();
        int secondFinishCount = AppDbManager.getDb().kanbanDao().countCompleted(0L, Long.MAX_VALUE);
        int secondFinishPercent = 0;
        if (secondOriginalCount > 0) {
            secondFinishPercent = (int)((float)secondFinishCount / (float)secondOriginalCount * 100.0f);
        }

        // The view may have been destroyed while loading.
        FragmentAchievementNewBinding currentBinding = binding;
        if (currentBinding == null) {
            return;
        }
        // Copies are needed because the lambda only accepts effectively final locals, and the
        // percent variables are reassigned above.
        int firstPercent = firstFinishPercent;
        int secondPercent = secondFinishPercent;
        currentBinding.getRoot().post(() -> updateProgress(firstOriginalCount, firstPercent, secondOriginalCount, secondPercent));
    }

}
