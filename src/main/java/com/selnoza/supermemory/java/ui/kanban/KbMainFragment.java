/*
 * Shows one kanban sub-screen at a time (kanbans, library, archive or collection) in a child
 * fragment container. The first child comes from the latest shown value in AppConfig when the view
 * is built. After that, values in the KanbanViewModel mode LiveData switch the child through
 * goFragment. Both paths use the same codes 1 to 5 and end in setFragment. Shortly after the view
 * appears it asks for the notification permission and, on refusal, offers the app settings through
 * PermissionDialogListener.
 */
package com.selnoza.supermemory.java.ui.kanban;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.util.Logger;
import config.AppConfig;
import app.widget.PermissionRequester;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.FragmentKanbanMainBinding;
import com.selnoza.supermemory.java.common.ConfirmPopup;
import com.selnoza.supermemory.java.ui.kanban.collection.KbCollectionFragment;

public class KbMainFragment extends Fragment {
    public FragmentKanbanMainBinding binding;
    public Fragment currentFragment;
    public KanbanViewModel viewModel;
    // notification
    public ActivityResultLauncher<String> permissionLauncher;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(KanbanViewModel.class);

        // notification
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                this::onPermissionResult);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentKanbanMainBinding.inflate(inflater, container, false);

        // 1: kanbans, 2: kanbans (user visible), 3: library, 4: archive, 5: collection
        final int who = AppConfig.getLatestShownKanbanFragment();
        if(who == 1) {
            if(!(currentFragment instanceof KbKanbansFragment)) {
                currentFragment = new KbKanbansFragment();
            }
        } else if(who == 2) {
            if(!(currentFragment instanceof KbKanbansFragment)) {
                currentFragment = new KbKanbansFragment().setUserVisible(true);
            }
        } else if(who == 3) {
            if(!(currentFragment instanceof KbLibraryFragment)) {
                currentFragment = new KbLibraryFragment();
            }
        } else if(who == 4) {
            if(!(currentFragment instanceof KbArchiveFragment)) {
                currentFragment = new KbArchiveFragment();
            }
        } else if(who == 5) {
            if(!(currentFragment instanceof KbCollectionFragment)) {
                currentFragment = new KbCollectionFragment();
            }
        } else {
            Logger.warn("KbMainFragment", "goFragment: unknown where = " + who);
            currentFragment = new KbKanbansFragment();
        }

        setFragment(currentFragment);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(KanbanViewModel.class);
        // Each mode value goes to goFragment, and only while the view is alive, because the
        // observer is tied to the view's lifecycle.
        viewModel.getMode().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer where) {
                goFragment(where);
            }
        });

        // Request Notification permission
        binding.getRoot().postDelayed(() -> requestPermissionIfNeeded(), 500L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding=null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared together with the view; onCreateView rebuilds the child from AppConfig.
        binding=null;
        currentFragment =null;
        viewModel = null;
    }

    public final void setFragment(Fragment fragment) {
        try {
            // commitNow runs the swap at once. If it throws, the error is logged and
            // currentFragment stays the old one.
            getChildFragmentManager().beginTransaction().replace(R.id.kanban_container_view, fragment, currentFragment.getClass().getCanonicalName()).commitNow();
        } catch(Exception ex) {
            Logger.error("KbMainFragment", "setFragment: failed", ex);
            return;
        }
        currentFragment = fragment;
    }

    public final void goFragment(int where) {
        // fragment stays null when the code is unknown or the wanted type is already shown, so
        // repeated values do nothing.
        Fragment fragment = null;
        if(where == 1) {
            if(!(currentFragment instanceof KbKanbansFragment)) {
                fragment = new KbKanbansFragment();
            }
        } else if(where == 2) {
            if(!(currentFragment instanceof KbKanbansFragment)) {
                fragment = new KbKanbansFragment().setUserVisible(true);
            }
        } else if(where == 3) {
            if(!(currentFragment instanceof KbLibraryFragment)) {
                fragment = new KbLibraryFragment();
            }
        } else if(where == 4) {
            if(!(currentFragment instanceof KbArchiveFragment)) {
                fragment = new KbArchiveFragment();
            }
        } else if(where == 5) {
            if(!(currentFragment instanceof KbCollectionFragment)) {
                fragment = new KbCollectionFragment();
            }
        } else {
            Logger.warn("KbMainFragment", "goFragment: unknown where = " + where);
        }

        if(fragment!=null && fragment!= currentFragment) {
            setFragment(fragment);
        }
    }

    /**
     * Shows the notification permission request while the fragment is attached.
     */
    public final void requestPermissionIfNeeded() {
        final Context context = getContext();
        // The delayed call can arrive after the view is destroyed, when binding is null, so it
        // returns without asking.
        if(context == null || binding == null)
            return;

        PermissionRequester.showNotificationPermissionDialog(binding.getRoot(), permissionLauncher);
    }

    private void onPermissionResult(Boolean granted) {
        // On refusal, a popup offers to open the app settings; a grant needs no further step.
        if(!granted) {
            ConfirmPopup.show(binding.getRoot(),
                    String.format(getResources().getString(R.string.hint_perm_request), getResources().getString(R.string.perm_notification)),
                    getResources().getString(R.string.label_open_settings),
                    new PermissionDialogListener(this) );
        }
    }
}
