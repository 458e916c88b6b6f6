/*
 * Hosts either PopScheduleFragment or PopCalendarFragment in pop_container_view, chosen by a mode
 * number stored in AppConfig. It owns the PopViewModel that the calendar child reaches through its
 * parent. Each true value on the busy flag switches mode between 1 and 2 and swaps the child.
 * Destroying the fragment starts a sync.
 */
package com.selnoza.supermemory.java.ui.main.pop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.FragmentPopBinding;
import com.selnoza.supermemory.java.common.sync.SyncHelper;

import config.AppConfig;

public class PopFragment extends Fragment {
    public PopViewModel viewModel;
    public FragmentPopBinding binding;
    /**
     * 2 shows the calendar and any other value shows the schedule; only 1 and 2 switch when busy
     * is set.
     */
    public int mode = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(PopViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPopBinding.inflate(inflater, container, false);

        // Restores the last used mode and swaps in the matching child before the view is returned.
        mode = AppConfig.getPopViewLastUsed();
        replaceChildFragment();

        // Tied to the view lifecycle. LiveData delivers the current value on start, so the initial
        // false is ignored, and setBusy(true) from the calendar's onNext switches mode 2 to 1.
        viewModel.getBusy().observe(getViewLifecycleOwner(),  new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean b) {
                if (!b) {
                    return;
                }
                switch (mode) {
                    case 1:
                        mode = 2;
                        replaceChildFragment();
                        break;

                    case 2:
                        mode = 1;
                        replaceChildFragment();
                        break;

                    default:
                        break;
                }
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /**
     * commitNow runs the swap synchronously; it cannot go on the back stack, which is why
     * disallowAddToBackStack is set. The mode is stored after each swap so the next onCreateView
     * restores it.
     */
    public final void replaceChildFragment() {
        if (mode != 2) {
            getChildFragmentManager().beginTransaction()
                    .setReorderingAllowed(false)
                    .disallowAddToBackStack()
                    .replace(R.id.pop_container_view, new PopScheduleFragment(), "PopScheduleFragment")
                    .commitNow();
            AppConfig.setPopViewLastUsed(mode);
        } else {
            getChildFragmentManager().beginTransaction()
                    .setReorderingAllowed(false)
                    .disallowAddToBackStack()
                    .replace(R.id.pop_container_view, new PopCalendarFragment(), "PopCalendarFragment")
                    .commitNow();
            AppConfig.setPopViewLastUsed(mode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SyncHelper.getInstance().startSync(true, null);
    }
}
