/*
 * A full screen that hosts BestPracticeFragment with its header and news turned off, plus a menu
 * that filters the list by category. The activity and the fragment share one BestPracticeViewModel
 * scoped to this activity. Picking a menu entry sets its category, and the fragment, which
 * observes that value, reloads its list. Back and the first image both leave through
 * finishWithResult with RESULT_OK and a slide-out animation.
 */
package com.selnoza.supermemory.ui.main.home;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.databinding.ActivityBestPracticeBinding;

import analytics.ScreenTracker;

import app.widget.ActionPopupMenu;

public class BestPracticeActivity extends BaseActivity {

    public ActivityBestPracticeBinding binding;

    public BestPracticeViewModel viewModel = null;

    /**
     * The id (0 to 2) of the menu entry currently checked. It starts at 0, matching the
     * ViewModel's initial category.
     */
    public int selectedIcon = 0;

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenTracker.trackScreen(this, "BestPracticeActivity");

        // Scoped to this activity. BestPracticeFragment asks requireActivity() for the same class,
        // so both get one shared instance.
        viewModel = new ViewModelProvider(BestPracticeActivity.this).get(BestPracticeViewModel.class);

        binding = ActivityBestPracticeBinding.inflate(getLayoutInflater());

        binding.firstImage.setOnClickListener(v -> onConfirmClick(v));
        // Tapping the content layout forwards to secondImage and opens the same menu.
        binding.contentLayout.setOnClickListener(v -> binding.secondImage.performClick());
        binding.secondImage.setOnClickListener(v -> onSortClick(v));

        // "ARGS_SHOW_MAX_NUM" is not set, so the fragment reads 0 and turns it into no limit.
        Bundle args = new Bundle();
        args.putBoolean("EXTRA_SHOW_NEWS", false);
        args.putBoolean("ARGS_SHOW_HEADER", false);
        getSupportFragmentManager().beginTransaction()
                .disallowAddToBackStack()
                .setReorderingAllowed(false)
                .add(R.id.fragmentContainer, BestPracticeFragment.class, args)
                .commitNow();

        setContentView(binding.getRoot());
    }

    public final void finishWithResult() {
        setResult(RESULT_OK);
        finish();
        // Entering view stays in place while this screen slides out to the right.
        overridePendingTransition(R.anim.view_stay, R.anim.view_swipe_to_right);
    }

    private void onConfirmClick(View view) {
        finishWithResult();
    }

    private void onSortClick(View view) {
        showSortMenu(view);
    }

    /**
     * Builds three entries whose ids are 0, 1 and 2. Only the entry equal to selectedIcon gets the
     * green check, and the others get gray. For example, with selectedIcon 1 only "my best
     * practices" is green.
     */
    public final void showSortMenu(View view) {
        ActionPopupMenu.MenuItem2[] options = {
                new ActionPopupMenu.MenuItem2(0, (selectedIcon == 0) ? (R.drawable.ic_baseline_check_24_green) : (R.drawable.ic_baseline_check_24_gray), getResources().getString(R.string.best_practice_all)),
                new ActionPopupMenu.MenuItem2(1, (selectedIcon == 1) ? (R.drawable.ic_baseline_check_24_green) : (R.drawable.ic_baseline_check_24_gray), getResources().getString(R.string.my_best_practices)),
                new ActionPopupMenu.MenuItem2(2, (selectedIcon == 2) ? (R.drawable.ic_baseline_check_24_green) : (R.drawable.ic_baseline_check_24_gray), getResources().getString(R.string.recently_bookmarks)),
        };

        ActionPopupMenu popupMenu = new ActionPopupMenu(view, options);
        popupMenu.show(new ActionPopupMenu.MenuListener() {
            @Override
            public void onItemSelected(ActionPopupMenu.MenuItem2 item) {
                // Picking the entry that is already checked does nothing, so the LiveData is not
                // set again and the list is not rebuilt.
                if (item.itemId == selectedIcon) {
                    return;
                }

                // selectedIcon and the ViewModel category are always set together, keeping the
                // checkmarks in step with the list shown. An id outside 0 to 2 changes neither.
                switch (item.itemId) {
                    case 0:
                        selectedIcon = 0;
                        viewModel.setCategory(0);
                        break;
                    case 1:
                        selectedIcon = 1;
                        viewModel.setCategory(1);
                        break;
                    case 2:
                        selectedIcon = 2;
                        viewModel.setCategory(2);
                        break;
                }
            }
        });
    }
}
