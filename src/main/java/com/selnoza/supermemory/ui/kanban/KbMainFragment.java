/*
 * Shows one child screen chosen by a view mode number and asks for storage read permission once
 * its view is up. The first child comes from AppSettings when the view is built. After that, the
 * KanbanViewModel's view mode drives goFragment, which replaces the child only when the requested
 * type or kanbans timeline setting differs. A denied permission leads to a dialog whose confirm
 * opens the app's settings through PermissionResultCallback.
 */
package com.selnoza.supermemory.ui.kanban;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.DialogHelper;
import com.selnoza.supermemory.common.PermissionHelper;
import com.selnoza.supermemory.databinding.FragmentKanbanMainBinding;
import com.selnoza.supermemory.ui.kanban.collection.KbCollectionFragment;

import app.util.Logger;

import session.AppSettings;

public class KbMainFragment extends Fragment {

    private static final String TAG = "KbMainFragment";

    public FragmentKanbanMainBinding binding ;
    /**
     * Tracks the shown child; it is cleared in onDestroyView, so a rebuilt view always creates a
     * new child.
     */
    public Fragment currentChild;

    public KanbanViewModel viewModel;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launcher below is registered in onCreate because activity result registration has to
        // happen before the fragment is started; its callback forwards to onPermissionResult.
        viewModel = new ViewModelProvider(this).get(KanbanViewModel.class);

        // Callback with the result of the permission request
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                new ActivityResultCallback<Boolean>() {
                    @Override
                    public void onActivityResult(Boolean isGranted) {
                        onPermissionResult( isGranted );
                    }
                });
    }

    private void onPermissionResult(Boolean isGranted) {

        // Only a denial gets a reply: the dialog names the missing permission, and its confirm is
        // handled by PermissionResultCallback. A grant needs no action here.
        if( !isGranted ) {
            // tell user
            String msg = String.format( getResources().getString(R.string.message_needs_permission),
                    getResources().getString(R.string.permission_read_external_storage));
            DialogHelper.showConfirm(
                    binding.getRoot(),
                    msg,
                    getResources().getString( R.string.action_set ),
                    new PermissionResultCallback(this) ) ;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = FragmentKanbanMainBinding.inflate( inflater, container, false ) ;

        int viewMode = AppSettings.getKanbanViewMode();

        // Mode numbers: 1 kanbans, 2 kanbans in timeline mode, 3 library, 4 archive, 5 collection;
        // any other value is logged and shows kanbans.
        switch(viewMode){
            case 1: {
                if( !( currentChild instanceof KbKanbansFragment ) )
                    currentChild = new KbKanbansFragment();
                break;
            }
            case 2: {
                if( !( currentChild instanceof KbKanbansFragment ) )
                    currentChild = new KbKanbansFragment().setTimelineMode(true);
                break;
            }
            case 3: {
                if( !( currentChild instanceof KbLibraryFragment ) )
                    currentChild = new KbLibraryFragment();
                break ;
            }
            case 4: {
                if( !( currentChild instanceof KbArchiveFragment ) )
                    currentChild = new KbArchiveFragment();
                break ;
            }
            case 5: {
                if( !( currentChild instanceof KbCollectionFragment ) )
                    currentChild = new KbCollectionFragment();
                break ;
            }
            default: {
                Logger.error(TAG, "goFragment: unknown where = " + viewMode);
                currentChild = new KbKanbansFragment();
            }
        }

        setFragment( currentChild );

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared again here; onDestroyView already does this in the normal order.
        binding = null ;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        binding = null ;

        currentChild = null ;

        // Dropped with the view; onViewCreated fetches it again from the provider.
        viewModel = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {

        viewModel = new ViewModelProvider(this).get(KanbanViewModel.class);
        // Observed with the view lifecycle so the observer ends with the view; LiveData also
        // delivers the current mode on start, and goFragment ignores it when that child is already
        // shown.
        viewModel.getViewMode().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer mode) {
                goFragment( mode );
            }
        });

        // run the permission check after a short delay
        binding.getRoot().postDelayed(this::launchPermissionCheck, 500);
    }

    /**
     * Set in onCreate and handed to PermissionHelper by launchPermissionCheck.
     */
    public ActivityResultLauncher permissionLauncher ;
    /**
     * Runs 500 ms after the view is created, by which time the fragment may be detached or its
     * view destroyed, so both are checked first.
     */
    private void launchPermissionCheck() {

        Context context = getContext();
        if( context == null || binding == null ) return ;

        PermissionHelper.checkPermission(binding.getRoot(), permissionLauncher );

    }

    /**
     * An unknown mode is logged and changes nothing. Example: with a timeline KbKanbansFragment
     * shown, where 1 builds a plain one, while where 2 builds nothing.
     */
    public final void goFragment(int where) {
        Fragment toFragment = null ;
        switch(where){
            case 1: {
                // Modes 1 and 2 both show KbKanbansFragment, so each also replaces one shown in
                // the other mode.
                if( !( currentChild instanceof KbKanbansFragment ) || ((KbKanbansFragment) currentChild).isTimelineMode() )
                    toFragment = new KbKanbansFragment();
                break;
            }
            case 2: {
                if( !( currentChild instanceof KbKanbansFragment ) || !((KbKanbansFragment) currentChild).isTimelineMode() )
                    toFragment = new KbKanbansFragment().setTimelineMode(true);
                break;
            }
            case 3: {
                if( !( currentChild instanceof KbLibraryFragment ) )
                    toFragment = new KbLibraryFragment();
                break ;
            }
            case 4: {
                if( !( currentChild instanceof KbArchiveFragment ) )
                    toFragment = new KbArchiveFragment();
                break ;
            }
            case 5: {
                if( !( currentChild instanceof KbCollectionFragment) )
                    toFragment = new KbCollectionFragment();
                break ;
            }
            default: {
                Logger.error(TAG, "goFragment: unknown where = " + where);
                return ;
            }
        }

        // toFragment stays null when the requested type (and kanbans mode) is already shown.
        if( toFragment != null && toFragment != currentChild )
            setFragment(toFragment);

    }

    /**
     * currentChild must be non-null here, since its class supplies the tag. The replace commits
     * immediately; if it throws, the error is logged and currentChild keeps the old child, so it
     * names the last fragment whose replace succeeded.
     */
    public final void setFragment( Fragment fragment ) {

        try {
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(2131362460, fragment, currentChild.getClass().getCanonicalName())
                    .commitNow();
        } catch (Exception e) {
            Logger.errorWithException(TAG, "setFragment: failed", e);
            return ;
        }

        currentChild = fragment ;

    }

}
