/*
 * Hosts one of two statistic child fragments in R.id.fragment_wrapper and swaps between them with
 * a toggle icon. currentFragment records which child is shown; each tap creates a fresh instance
 * of the other kind, updates the icon, and replaces the container contents.
 */
package com.selnoza.supermemory.java.ui.main.statistic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.FragmentStatisticBinding;

import app.widget.ThrottledClickListener;

@Deprecated
public class StatisticFragment extends Fragment
{
    public FragmentStatisticBinding binding;
    public Fragment currentFragment;
    public ImageView toggleButton;

    private void showCurrentFragment()
    {
        // commitNow applies the swap synchronously; that is incompatible with the back stack, so
        // back never undoes a toggle. The tag is the child's canonical class name.
        getChildFragmentManager().beginTransaction()
                .setReorderingAllowed(false)
                .disallowAddToBackStack()
                .replace(R.id.fragment_wrapper, currentFragment, currentFragment.getClass().getCanonicalName())
                .commitNow();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    )
    {
        binding = FragmentStatisticBinding.inflate(inflater, container, false);

        toggleButton = binding.statisticRefresh;
        toggleButton.setImageResource(R.drawable.ic_task_solid);
        toggleButton.setOnClickListener(new ThrottledClickListener()
        {
            @Override
            public void onThrottledClick(View v)
            {
                // The check uses the current child's type: from the plan view the tap switches to
                // the pop view with the attendance icon, and any other state switches back.
                if(currentFragment instanceof StatisticPlanNewFragment)
                {
                    currentFragment = new StatisticPopFragment();
                    toggleButton.setImageResource(R.drawable.ic_attendance);
                }
                else
                {
                    currentFragment = new StatisticPlanNewFragment();
                    toggleButton.setImageResource(R.drawable.ic_task_solid);
                }

                showCurrentFragment();
            }
        });

        // The plan view with the task icon is shown first on each view creation.
        currentFragment = new StatisticPlanNewFragment();
        showCurrentFragment();

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
    }
}
