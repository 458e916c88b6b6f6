/*
 * Hosts one of two statistics fragments in the details container; tapping the title opens a popup
 * menu that switches to the other one. Each switch creates a new fragment instance and commits it
 * synchronously with the matching title. For free users, a confirm dialog is posted once the root
 * view exists, and VipPromptListener handles its buttons: either path closes this activity. The
 * class is marked deprecated.
 */
package com.selnoza.supermemory.ui.main.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.databinding.ActivityStatisticsBinding;
import com.selnoza.supermemory.ui.main.statistic.StatisticPlanNewFragment;
import com.selnoza.supermemory.ui.main.statistic.StatisticPopFragment;

import AppLogger.AppUtils;

import session.AppSettings;
import session.ClickListener;
import session.PopupMenu2;

@Deprecated
public class StatisticsActivity extends BaseActivity {
    public ActivityStatisticsBinding binding;
    public Fragment currentFragment;
    public TextView titleView;

    /**
     * Paid users skip the prompt and keep the page.
     */
    private void showVipPrompt() {
        if (!AppSettings.isFreeUser()) return;

        ConfirmDialog.show(this.binding.getRoot(),
                getResources().getString(R.string.VipFeature),
                AppUtils.formatText(getResources().getString(R.string.StatisticsVipDeclaration)),
                getResources().getString(R.string.Cancel),
                getResources().getString(R.string.Buy), new VipPromptListener(StatisticsActivity.this));
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // Posted so the dialog is shown only after the root view is attached.
        binding.getRoot().post(this::showVipPrompt);
    }

    public final void finishWithTransition() {
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * commitNow applies the replace immediately and cannot be combined with the back stack, so
     * swapping fragments never adds back entries. The tag is the fragment class's canonical name.
     */
    public final void commitCurrentFragment() {
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(false)
                .disallowAddToBackStack()
                .replace(R.id.details, currentFragment, currentFragment.getClass().getCanonicalName())
                .commitNow();
    }

    // Offers switching to whichever statistics page is not shown
    public final void showFragmentMenu(View anchorView) {
        // Offers only the page not shown: id 2 switches to the population page, and id 1 switches
        // back to the plan page.
        PopupMenu2.OptionItem[] options;
        if (currentFragment instanceof StatisticPlanNewFragment) {
            options = new PopupMenu2.OptionItem[]{
                    new PopupMenu2.OptionItem(2, R.drawable.baseline_public_24, getResources().getString(R.string.StatisticsPopulate)),
            };
        } else {
            options = new PopupMenu2.OptionItem[]{
                    new PopupMenu2.OptionItem(1, R.drawable.baseline_public_24, getResources().getString(R.string.StatisticsPlan2)),
            };
        }

        PopupMenu2 popupMenu = new PopupMenu2(anchorView, options);
        popupMenu.show(new PopupMenu2.PopupMenuListener() {
            @Override
            public void onItemSelected(PopupMenu2.OptionItem optionItem) {
                // Each choice builds a new fragment, so the previous page's state is not kept
                // across switches.
                switch (optionItem.id) {
                    case 1:
                        currentFragment = new StatisticPlanNewFragment();
                        titleView.setText(getResources().getString(R.string.StatisticsPlan2));
                        commitCurrentFragment();
                        break;

                    case 2:
                        currentFragment = new StatisticPopFragment();
                        titleView.setText(getResources().getString(R.string.StatisticsPopulate));
                        commitCurrentFragment();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Back leaves with the same slide animation as the back button instead of the default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        finishWithTransition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityStatisticsBinding.inflate(getLayoutInflater());

        // Starts on the plan page, with the title set to match.
        currentFragment = new StatisticPlanNewFragment();

        titleView = binding.titleText;
        titleView.setText(getResources().getString(R.string.StatisticsPlan2));
        titleView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View view) {
                showFragmentMenu(view);
            }
        });

        binding.backButton.setOnClickListener(clickedView -> finishWithTransition());

        commitCurrentFragment();

        setContentView(binding.getRoot());
    }
}
