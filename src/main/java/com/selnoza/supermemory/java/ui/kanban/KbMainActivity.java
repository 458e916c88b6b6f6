/*
 * Hosts the kanban screens in one activity. The EXTRA_FIRST_TAB extra picks the starting fragment,
 * and the bottom navigation swaps between the kanbans, archive and library fragments in one
 * container without a back stack. It also listens on the app EventBus, so other code can switch
 * tabs by posting EVENT_TAB_SELECT with a navigation item id. The listener is registered in
 * onCreateContinue and unregistered in onDestroy.
 */
package com.selnoza.supermemory.java.ui.kanban;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.util.EventBus;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.KbActivityMainBinding;

public class KbMainActivity extends KbBaseActivity implements EventBus.EventListener2 {
    public KbActivityMainBinding binding;
    public BottomNavigationView bottomNav;
    public Fragment currentFragment;

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // register event handler
        EventBus.getInstance().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing intent or extra gives 0, which falls through to the library tab.
        int who = (intent!=null) ? intent.getIntExtra("EXTRA_FIRST_TAB", 0) : 0;
        // 1: kanbans, 3: archive, otherwise library
        if(who == 1) {
            currentFragment = new KbKanbansFragment();
        } else if(who == 3) {
            currentFragment = new KbArchiveFragment();
        } else {
            currentFragment = new KbLibraryFragment();
        }

        binding = KbActivityMainBinding.inflate(getLayoutInflater());
        // Fragments replace each other with no back stack, so Back leaves the activity instead of
        // stepping through tabs.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().disallowAddToBackStack();
        // commitNow puts the fragment in place before the content view is set; its canonical class
        // name is used as the tag.
        transaction.replace(R.id.fragment_container_view, currentFragment, currentFragment.getClass().getCanonicalName()).commitNow();

        // bottom navigation
        bottomNav = binding.navigationView;
        // The item of the first tab shown is selected here. This happens before the listener is
        // attached, so it does not replace the fragment.
        bottomNav.setSelectedItemId(currentFragment instanceof KbKanbansFragment ? R.id.nav_kanbans
                : currentFragment instanceof KbArchiveFragment ? R.id.nav_archive : R.id.nav_library);
        bottomNav.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                final int navId = item.getItemId();
                if(navId==R.id.nav_library) {
                    // Reselecting the current tab returns false, which leaves the fragment as it
                    // is and tells the navigation view not to mark the item; an unknown id also
                    // returns false.
                    if(currentFragment instanceof KbLibraryFragment) {
                        return false;
                    }
                    currentFragment = new KbLibraryFragment();
                } else if(navId==R.id.nav_kanbans) {
                    if(currentFragment instanceof KbKanbansFragment) {
                        return false;
                    }
                    currentFragment = new KbKanbansFragment();
                } else if(navId==R.id.nav_archive) {
                    if(currentFragment instanceof KbArchiveFragment) {
                        return false;
                    }
                    currentFragment = new KbArchiveFragment();
                } else {
                    return false;
                }

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().disallowAddToBackStack();
                // Allowing state loss lets the swap go through even after state has been saved,
                // where a plain commitNow would throw.
                transaction.replace(R.id.fragment_container_view, currentFragment, currentFragment.getClass().getCanonicalName()).commitNowAllowingStateLoss();

                return true;
            }
        });

        setContentView(binding.getRoot());
    }

    @Override
    public void onNewBackPressed() {
        // Back always reports RESULT_OK with action RESULT_ACTION_CLOSED, then finishes with a
        // slide animation.
        Intent intent = new Intent();
        intent.setAction("RESULT_ACTION_CLOSED");
        setResult(Activity.RESULT_OK, intent);

        finish();

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // unregister event handler
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onEvent(int what, Bundle arg, Object data) {
        // Events can arrive on any thread, so tab selection is posted to the UI thread; null data
        // is ignored.
        if(what==EventBus.EVENT_TAB_SELECT) {
            if (data != null) {
                runOnUiThread(()->selectTab(data));
            }
        }
    }

    public final void selectTab(Object data) {
        // data must be an Integer navigation item id; selecting it runs the listener above, just
        // like a tap.
        bottomNav.setSelectedItemId((int)data);
    }
}
