/*
 * Hosts the home screen. On first creation it adds four child fragments into fixed containers, one
 * of them a best-practice list configured through an argument bundle. Its own view only wires a
 * floating button that opens the manual screen.
 */
package com.selnoza.supermemory.ui.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.ManualActivity;
import com.selnoza.supermemory.databinding.FragmentHomeBinding;

import app.util.Logger;

public class HomeFragment extends Fragment {

    public FragmentHomeBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation, the child fragment manager restores the children itself, so adding them
        // again would put duplicates in each container.
        if (savedInstanceState != null) {
            return;
        }
        // commitNow runs each add at once, so all four children exist, in this order, before
        // onCreate returns; none of these transactions goes on the back stack.
        getChildFragmentManager().beginTransaction()
            .disallowAddToBackStack()
            .add(R.id.dialog_fragment,
                AchievementFragmentNew.class, null)
            .commitNow();

        getChildFragmentManager().beginTransaction()
            .disallowAddToBackStack()
            .add(R.id.side_fragment,
                com.selnoza.supermemory.java.ui.main.home.NotificationFragment.class,
                null)
            .commitNow();

        getChildFragmentManager().beginTransaction()
            .disallowAddToBackStack()
            .add(R.id.main_fragment,
                FunctionContainerFragment.class, null)
            .commitNow();

        // The news and header flags are passed as true and the max-number argument as 2.
        Bundle bestPracticeArgs = new Bundle();
        bestPracticeArgs.putBoolean("EXTRA_SHOW_NEWS", true);
        bestPracticeArgs.putBoolean("ARGS_SHOW_HEADER",
            true);
        bestPracticeArgs.putInt("ARGS_SHOW_MAX_NUM", 2);
        getChildFragmentManager().beginTransaction()
            .disallowAddToBackStack()
            .add(R.id.appwidget_description,
                BestPracticeFragment.class, bestPracticeArgs)
            .commitNow();
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState
    ) {
        Logger.info("HomeFragment", "onCreateView: enter");
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        ConstraintLayout root = binding.getRoot();

        binding.floatingButton.setOnClickListener(this::onManualButtonClick);

        return root;
    }

    private void onManualButtonClick(View v) {
        openManual();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared because the fragment can outlive its view, and keeping the binding would keep
        // the destroyed view hierarchy referenced.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void openManual() {
        // requireActivity is safe here because this is reached from a click on the fragment's live
        // view.
        Intent intent = new Intent(requireActivity(), ManualActivity.class);
        startActivity(intent);
    }
}
