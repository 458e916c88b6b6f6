/*
 * Hosts either PopCalendarFragment or PopScheduleFragment in R.id.container, chosen by viewMode.
 * The mode starts from AppSettings and is written back each time a child is loaded. The
 * PopViewModel created here is shared with the calendar child, whose switch request arrives
 * through getRefreshEvent, toggles between mode 2 (calendar) and mode 1, and replaces the child.
 * Destroying this fragment starts a sync through SyncManager.
 */
package com.selnoza.supermemory.ui.main.pop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.sync.SyncManager;
import com.selnoza.supermemory.databinding.FragmentPopBinding;

import core.AppSettings;

public class PopFragment extends Fragment {

    public FragmentPopBinding binding = null;
    public PopViewModel viewModel;
    public int viewMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Owned by this fragment, so a child that asks its parent for PopViewModel gets this same
        // instance.
        viewModel = new ViewModelProvider(this).get(PopViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentPopBinding.inflate(inflater, container, false);

        viewMode = AppSettings.getPopViewMode();
        loadChildFragment();


        // Tied to the view lifecycle, so the observer goes away with the view. The initial false
        // is ignored, and a mode other than 1 or 2 is left as it is.
        viewModel.getRefreshEvent().observe(getViewLifecycleOwner(), visible -> {
            if (visible) {
                int newMode = 0;
                switch (viewMode) {
                    case 2: // calendar
                        newMode = 1;
                        break;
                    case 1:
                        newMode = 2;
                        break;
                    default:
                        return;
                }
                viewMode = newMode;

                loadChildFragment();
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              Bundle savedInstanceState) {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        SyncManager.getInstance().startSync(true, null);
    }

    public final void loadChildFragment() {
        // Mode 2 loads the calendar and every other value loads the schedule. commitNow replaces
        // the child synchronously with a new instance on each call.
        if (viewMode == 2) {
            getChildFragmentManager().beginTransaction()
                    .setReorderingAllowed(false)
                    .disallowAddToBackStack()
                    .replace(R.id.container, new PopCalendarFragment(),
                            "PopCalendarFragment")
                    .commitNow();
            AppSettings.setPopViewMode(viewMode);
        } else {
            getChildFragmentManager().beginTransaction()
                    .setReorderingAllowed(false)
                    .disallowAddToBackStack()
                    .replace(R.id.container, new PopScheduleFragment(),
                            "PopScheduleFragment")
                    .commitNow();
            AppSettings.setPopViewMode(viewMode);
        }
    }
}
