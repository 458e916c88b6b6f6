/*
 * Hosts one of three top-level kanban screens (library, kanbans or archive) in a single container
 * and switches between them from a bottom navigation bar. The first screen comes from
 * EXTRA_FIRST_TAB. Later switches come from the bar or from EVENT_SELECT_TAB events, which select
 * a bar item and so go through the same listener. Each switch replaces the container's fragment
 * without adding to the back stack, and back closes the whole screen with a RESULT_ACTION_CLOSED
 * result.
 */
package com.selnoza.supermemory.ui.kanban;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.KbActivityMainBinding;

import AppLogger.EventCenter;

public class KbMainActivity extends KbBaseActivity implements EventCenter.EventListener {

    public KbActivityMainBinding binding ;
    public Fragment currentFragment;
    public BottomNavigationView bottomNav ;

    /**
     * scope must hold an Integer menu item id; selecting that item fires the bar listener, which
     * swaps the fragment.
     */
    private void selectTab( Object tag ) {
        int filterMenuId = (int)tag ;
        bottomNav.setSelectedItemId(filterMenuId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        int firstTab = intent != null ? intent.getIntExtra( "EXTRA_FIRST_TAB", 0 ) : 0 ;

        // Unknown values fall through to the library; for example an EXTRA_FIRST_TAB of 2 opens
        // the library, and only 1 and 3 pick other screens.
        switch( firstTab ) {
            default:
            case 0: {
                currentFragment = new KbLibraryFragment();
                break;
            }
            case 1: {
                currentFragment = new KbKanbansFragment();
                break;
            }
            case 3: {
                currentFragment = new KbArchiveFragment();
                break ;
            }
        }

        binding = KbActivityMainBinding.inflate(getLayoutInflater());
        // fragments
        getSupportFragmentManager()
                .beginTransaction()
                .disallowAddToBackStack()
                .replace(R.id.fragment_container_view, currentFragment, currentFragment.getClass().getCanonicalName())
                .commitNow();

        // bottom tab bar
        bottomNav = binding.bottomNavigation ;
        // The initial item is selected before the listener is attached, so it does not trigger a
        // second replace.
        bottomNav.setSelectedItemId(currentFragment instanceof KbKanbansFragment ? R.id.nav_kanbans
                : currentFragment instanceof KbArchiveFragment ? R.id.nav_archive : R.id.nav_library);
        bottomNav.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int menuId = item.getItemId();
                if( menuId == R.id.nav_kanbans ) {
                    // Reselecting the screen already shown returns false and keeps the current
                    // fragment instance.
                    if( currentFragment instanceof KbKanbansFragment ) return false ;
                    currentFragment = new KbKanbansFragment();
                } else if( menuId == R.id.nav_library ) {
                    if( currentFragment instanceof KbLibraryFragment ) return false ;
                    currentFragment = new KbLibraryFragment();
                } else if( menuId == R.id.nav_archive ) {
                    if( currentFragment instanceof KbArchiveFragment ) return false ;
                    currentFragment = new KbArchiveFragment();
                } else {
                    return false ;
                }

                // fragments
                getSupportFragmentManager()
                        .beginTransaction()
                        .disallowAddToBackStack()
                        .replace(R.id.fragment_container_view, currentFragment, currentFragment.getClass().getCanonicalName())
                        .commitNowAllowingStateLoss();


                // commitNowAllowingStateLoss lets a switch go through even after the activity
                // state is saved, where commitNow would throw; returning true marks the tapped
                // item selected.
                return true;
            }
        });

        setContentView(binding.getRoot());

    }

    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        result.setAction("RESULT_ACTION_CLOSED");
        // RESULT_OK with action RESULT_ACTION_CLOSED tells the caller this screen was closed with
        // back.
        setResult(Activity.RESULT_OK, result);
        finish();
        overridePendingTransition(2130772026, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // Registered here and removed in onDestroy, so events stop arriving once the activity is
        // gone.
        EventCenter.getInstance().addListener(this);
    }

    @Override
    public void onEvent( int eventId, Bundle data, Object scope) {

        if( eventId == EventCenter.EVENT_SELECT_TAB && scope != null ) {
            // Events may arrive on any thread, so the tab change is posted to the UI thread.
            this.runOnUiThread(() ->selectTab( scope ));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().removeListener(this);
    }
}
