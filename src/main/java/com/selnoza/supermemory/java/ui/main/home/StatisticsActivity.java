/*
 * Shows one of two statistics fragments in a container and lets the user switch between them from
 * a popup menu anchored on the title. onCreate starts with the plan fragment and its title.
 * showCurrentFragment swaps whatever currentFragment holds into the container. showSwitchMenu
 * offers only the fragment not on screen, and picking it replaces currentFragment and the title
 * before calling showCurrentFragment again. Closing by icon or back finishes with a slide
 * animation, and after creation a membership dialog may offer a route to the purchase screen.
 */
package com.selnoza.supermemory.java.ui.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityStatisticsBinding;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;
import com.selnoza.supermemory.java.ui.main.statistic.StatisticPlanNewFragment;
import com.selnoza.supermemory.java.ui.main.statistic.StatisticPopFragment;

import dialog.DialogUtils;

import app.widget.ActionPopupMenu;
import app.widget.ActionPopupMenu.MenuItem2;
import config.AppConfig;
import app.widget.ThrottledClickListener;

@Deprecated
public class StatisticsActivity extends BaseActivity {

    public ActivityStatisticsBinding binding;
    /**
     * Fragment placed in the container. Its type decides which item showSwitchMenu offers, and
     * each switch replaces it with a new instance.
     */
    public Fragment currentFragment;
    public TextView switchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityStatisticsBinding.inflate(getLayoutInflater());
        currentFragment = new StatisticPlanNewFragment();
        switchView = binding.titleText;
        switchView.setText(getResources().getString(R.string.text_statistics_plan));
        switchView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                showSwitchMenu(v);
            }
        });
        binding.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick(v);
            }
        });

        showCurrentFragment();

        setContentView(binding.getRoot());
    }

    public final void showCurrentFragment() {
        // Commits synchronously with commitNow so the fragment is in place when this returns. The
        // tag is the fragment class's canonical name, and nothing goes on the back stack, so back
        // presses reach onNewBackPressed instead of popping fragments.
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(false)
                .disallowAddToBackStack()
                .replace(R.id.container, currentFragment, currentFragment.getClass().getCanonicalName())
                .commitNow();
    }

    private void onCloseClick(View v) {
        closeActivity();
    }

    @Override
    public void onNewBackPressed() {
        closeActivity();
    }

    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // Posting to the root view defers the dialog until work already queued for the new layout
        // has run, rather than showing it during creation.
        binding.getRoot().post(this::showVipDialog);
    }

    private void showVipDialog() {
        // The dialog appears only when AppConfig.isMembershipValid returns true; otherwise nothing
        // is shown.
        if (!AppConfig.isMembershipValid()) {
            return;
        }

        DialogUtils.Companion.show(binding.getRoot(),
            getResources().getString(R.string.text_vip_type_vip),
            getResources().getString(R.string.text_vip_hint),
            getResources().getString(R.string.ok),
            getResources().getString(R.string.cancel),
            () -> {
                // The confirm button opens the purchase screen and closes this one; the cancel
                // callback does nothing.
                Intent intent = new Intent(this, BuyVipActivity.class);
                startActivity(intent);
                closeActivity();
                return null;
            },
            () -> null);
    }

    // Item ids: 1 = plan statistics, 2 = pop statistics
    public final void showSwitchMenu(View anchor) {
        MenuItem2[] items;
        // Example: with the plan fragment showing, the menu holds only item 2, and picking it
        // swaps in a new pop fragment and sets the pop title.
        if (currentFragment instanceof StatisticPlanNewFragment) {
            items = new MenuItem2[]{
                new MenuItem2(2,
                    R.drawable.baseline_line_axis_24, getResources().getString(R.string.text_statistics_pop)),
            };
        } else {
            items = new MenuItem2[]{
                new MenuItem2(1,
                    R.drawable.baseline_line_axis_24, getResources().getString(R.string.text_statistics_plan)),
            };
        }

        ActionPopupMenu popUpMenu = new ActionPopupMenu(anchor, items);
        ActionPopupMenu.MenuListener listener = new ActionPopupMenu.MenuListener() {
            @Override
            public void onItemSelected(MenuItem2 item) {
                switch (item.itemId) {
                    case 1:
                        currentFragment = new StatisticPlanNewFragment();
                        switchView.setText(getResources().getString(R.string.text_statistics_plan));
                        showCurrentFragment();
                        break;
                    case 2:
                        currentFragment = new StatisticPopFragment();
                        switchView.setText(getResources().getString(R.string.text_statistics_pop));
                        showCurrentFragment();
                        break;
                }
            }
        };
        popUpMenu.show(listener);
    }
}
