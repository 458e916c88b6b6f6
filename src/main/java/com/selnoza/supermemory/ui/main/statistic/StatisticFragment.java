/*
 * Hosts one statistics child fragment in fragment_container_view and lets a button swap between
 * the plan and pop statistics, with the button icon following the view that is shown. onCreateView
 * always starts with the plan view, each toggle builds a new child instance, and
 * replaceChildFragment installs it.
 */
package com.selnoza.supermemory.ui.main.statistic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.FragmentStatisticBinding;

import session.ClickListener;

public class StatisticFragment extends Fragment {

    public FragmentStatisticBinding binding;
    public Fragment currentFragment;
    public ImageView toggleButton;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        binding = FragmentStatisticBinding.inflate(inflater, container, false);
        toggleButton = binding.switchButton;
        toggleButton.setImageResource(R.drawable.ic_view_plan);
        toggleButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                // Any child that is not the plan view, including null, switches to the plan view;
                // a new instance is made on each press, so the previous child's state is not kept.
                if (currentFragment instanceof StatisticPlanNewFragment) {
                    currentFragment = new StatisticPopFragment();
                    toggleButton.setImageResource(R.drawable.ic_view_pop);
                } else {
                    currentFragment = new StatisticPlanNewFragment();
                    toggleButton.setImageResource(R.drawable.ic_view_plan);
                }
                replaceChildFragment();
            }
        });
        currentFragment = new StatisticPlanNewFragment();
        replaceChildFragment();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    }

    public final void replaceChildFragment() {
        // No back stack entry is added, so Back leaves the screen instead of stepping through
        // toggles; commitNow also refuses transactions that are added to the back stack.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction()
                .setReorderingAllowed(false)
                .disallowAddToBackStack();
        transaction.replace(R.id.fragment_container_view,
                        currentFragment, currentFragment.getClass().getCanonicalName())
                .commitNow();
    }
}
