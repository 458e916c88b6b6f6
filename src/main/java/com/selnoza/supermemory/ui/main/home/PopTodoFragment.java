/*
 * Shows a banner with the number of ongoing pops up to the end of today, with links to the full
 * list and a clear action. onViewCreated hides the root and wires the close icon, the wiggle
 * animation and both buttons, then takes the activity-scoped HomeViewModel. Each onResume, unless
 * the banner was dismissed, refreshPopCount counts on a background thread and shows or hides the
 * root on the main thread. Closing the banner lasts only for this fragment instance, because the
 * flag is a plain field.
 */
package com.selnoza.supermemory.ui.main.home;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.selnoza.supermemory.databinding.FragmentMissedPopsBinding;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.ui.main.home.HomeViewModel;

import java.util.Date;

import app.popup.PopDataModel;
import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;
import app.widget.ThrottledClickListener;

/**
 * Banner that shows the count of pops running up to the end of today. It stays hidden unless the count is above zero.
 */
public class PopTodoFragment extends Fragment {
    public FragmentMissedPopsBinding binding = null;
    public HomeViewModel homeViewModel;
    public TextView clearButton;

    public ImageView iconView;
    public TextView listButton;
    public TextView countView;

    /**
     * Set by hideBanner; once true, onResume stops refreshing, so the banner stays hidden until a
     * new fragment instance is made.
     */
    public boolean dismissed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info("", "onCreateView: enter");
        super.onCreateView(inflater, container, savedInstanceState);

        binding = FragmentMissedPopsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        Logger.info("LoginActivity", "onResume: enter");
        super.onResume();

        if (dismissed) return;

        refreshPopCount();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.info("MissedPopsFragment", "onViewCreated: enter");
        super.onViewCreated(view, savedInstanceState);

        // The banner stays hidden until refreshPopCount finds at least one pop.
        view.setVisibility(View.GONE);     // default is invisible

        // icon click listener
        iconView = binding.closeIcon;
        iconView.setOnClickListener(v -> hideBanner(view, v));

        // start icon wiggle animation
        ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(binding.iconImage, "translationX", 0f, 8f, -8f, 6f, -6f, 4f, -4f, 0f);
        // Shifts the icon by 8, 6 and 4 pixels each way over 500 ms, then plays the sequence in
        // reverse, repeating forever.
        shakeAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        shakeAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        shakeAnimator.setDuration(500); // Total wiggle duration
        shakeAnimator.start();

        // count number text view
        countView = binding.dateText;

        // list button view
        listButton = binding.titleText;
        listButton.setClickable(true);
        listButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                Intent mainIntent = new Intent(getActivity(), GeneralListActivity.class);
                mainIntent.setAction("ACTION_LIST_POPS_TODO");
                mainIntent.putExtra("EXTRA_TITLE", getContext().getString(R.string.pop_todo_main_intent_put_extra));
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                requireActivity().startActivity(mainIntent);

                // apply transition animation for this new activity
                requireActivity().overridePendingTransition(
                        2130772026,
                        2130772027
                );
            }
        });

        // clear button
        clearButton = binding.messageText;
        clearButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Publishes 2 to the shared HomeViewModel count for observers in the activity;
                // homeViewModel is assigned at the end of onViewCreated, before any click can
                // arrive.
                getHomeViewModel(PopTodoFragment.this).count.setValue(2);
            }
        });

        homeViewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
    }

    public final void refreshPopCount() {
        BackgroundExecutor.getInstance().execute(
                new Runnable() {
                    // The root view is captured when the Runnable is built on the calling thread,
                    // so binding must already exist; this holds after onCreateView.
                    private final View rootView = getBinding(PopTodoFragment.this).getRoot();

                    @Override
                    public void run() {
                        // The count is the size of the list of ongoing pops from 0 to the end of
                        // today.
                        int numpops = PopDataModel.getInstance().getOngoingPops(0L, Utilities.endOfDayMillis(new Date())).size();
                        if (numpops > 0) {
                            new Handler(Looper.getMainLooper()).post(() -> showCount(numpops));
                        } else {
                            new Handler(Looper.getMainLooper()).post(() -> hideCount());
                        }
                    }

                    private void showCount(int numpops) {
                        getCountView(PopTodoFragment.this).setText(numpops + "");
                        rootView.setVisibility(View.VISIBLE);
                    }

                    // Reads binding again when the hide runs on the main thread, unlike showCount,
                    // which uses the captured root.
                    private void hideCount() {
                        getBinding(PopTodoFragment.this).getRoot().setVisibility(View.GONE);
                    }
                }
        );
    }

    /**
     * Hides the banner and sets dismissed; the clicked icon v is not used.
     */
    private void hideBanner(View view, View v) {
        view.setVisibility(View.GONE);
        dismissed = true;
    }

    public static TextView getCountView(PopTodoFragment fragment) {
        return fragment.countView;
    }

    public static FragmentMissedPopsBinding getBinding(PopTodoFragment fragment) {
        return fragment.binding;
    }

    public static HomeViewModel getHomeViewModel(PopTodoFragment fragment) {
        return fragment.homeViewModel;
    }
}
