/*
 * Lets the user narrow a plan list by category, status, date range, a show-all or hide-all switch
 * and a search keyword, and hands each choice to the activity-scoped PlanListViewModel through its
 * setters instead of filtering anything itself. onCreate obtains the view model, onCreateView
 * binds every control into the public fields, and onViewCreated attaches listeners to those
 * fields, so the three must run in that order. Search text goes through a main-thread Handler that
 * debounces typing before runSearch passes the keyword on. The status spinner is filled by a
 * runnable posted to the root view. Two LiveData flags come back from the view model: enabled
 * shows or hides the whole filter, and dirty toggles the panel.
 */
package com.selnoza.supermemory.java.ui.main.plan;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.FragmentPlanListFilterBinding;
import com.selnoza.supermemory.java.common.MyApp;

import app.database.migration.AppDbManager;
import app.database.migration.PlanCategory;
import app.util.Logger;
import app.util.Utilities;
import app.widget.HelpDialog;
import app.widget.ThrottledClickListener;

import analytics.ScreenTracker;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Collapsible filter header whose fields hold both the bound widgets and the filter state last
 * sent to the view model. Later listeners compare against that state, such as statusIndex in the
 * spinner callback and searchQuery on submit.
 */
@Deprecated
public class PlanListFilterFragment extends Fragment {
    // Root layout
    public View filterContainer = null;

    /**
     * Holds the filter controls. onCreateView hides it, so expanded starts as false to match.
     */
    public View expandedPanel = null;
    public ImageView expandIcon = null;
    public ImageView helpIcon = null;

    public ChipGroup categoryChipGroup = null;
    public Chip allDatesChip = null;
    public Chip customDateChip = null;

    public ChipGroup statusChipGroup = null;
    public Chip showAllChip = null;
    public Chip hideAllChip = null;

    public Button resetButton = null;

    // Category selection
    public TextView categoryText = null;

    // Status selection
    public ImageView sortIcon = null;
    public Spinner spinner = null;
    public ArrayAdapter spinnerAdapter = null;

    // Search feature
    public SearchView searchView = null;

    // Use the activity’s ViewModel
    public PlanListViewModel viewModel;

    // State
    public boolean expanded = false;
    /**
     * Id of the chosen category, 0 until selectCategory runs. It is also passed to CategoryDialog
     * each time the dialog opens.
     */
    public long categoryId = 0;

    /**
     * Spinner position last acted on. Starting at 0 keeps it in step with the default ONGOING
     * status and with position 0, which the spinner selects first.
     */
    public int statusIndex = 0;
    /**
     * Trimmed keyword that is pending or was last sent to the view model. onViewCreated seeds it
     * from the view model.
     */
    public String searchQuery = "";

    // Date range for filtering
    public long startDate = Long.MIN_VALUE;
    /**
     * Long.MIN_VALUE and Long.MAX_VALUE mark an open range. onResetDates restores them, and
     * onPickDates replaces them with local day bounds.
     */
    public long endDate = Long.MAX_VALUE;

    /**
     * The pattern gives the year, the unpadded month and the unpadded day joined by slashes. It is
     * used only for the custom date chip label.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/M/d");

    /**
     * Handler and runnable pair used to debounce search. Both are created in onViewCreated on the
     * main looper, so runSearch always runs on the UI thread.
     */
    public Handler handler;
    public Runnable searchRunnable;

    /**
     * Status sent with setStatusFilter. updateStatus rewrites it from the spinner position before
     * every send.
     */
    public AppDbManager.PlanStatus status = AppDbManager.PlanStatus.ONGOING;

    public PlanListFilterFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the host activity, so this instance is shared with anything else in that
        // activity that asks for PlanListViewModel. onViewCreated and onDestroy rely on it being
        // set here.
        viewModel = new ViewModelProvider(requireActivity()).get(PlanListViewModel.class);
    }

    /**
     * Set in onCreateView. The observers, the spinner setup and showHelp read it later through
     * getRoot().
     */
    public FragmentPlanListFilterBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.log("PlanListFilterFragment", "onCreateView: enter");

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentPlanListFilterBinding.inflate(inflater, container, false);

        // Root
        filterContainer = binding.linearLayoutB;

        // Expand/collapse
        expandedPanel = binding.linearLayoutA;
        expandedPanel.setVisibility(View.GONE);
        expandIcon = binding.imageViewA;
        helpIcon = binding.imageViewB;
        resetButton = binding.button;
        resetButton.setVisibility(View.GONE);

        // Category
        categoryText = binding.textView;
        spinner = binding.spinner;
        sortIcon = binding.imageViewC;

        allDatesChip = binding.chip;
        customDateChip = binding.chipB;
        categoryChipGroup = binding.chipGroup;
        // These default checks only set the visual state before any listener exists. Nothing is
        // sent to the view model for them.
        categoryChipGroup.check(allDatesChip.getId());

        showAllChip = binding.chipC;
        hideAllChip = binding.chipD;
        statusChipGroup = binding.chipGroupB;
        statusChipGroup.check(showAllChip.getId());

        // Search
        searchView = binding.searchView;

        Logger.log("PlanListFilterFragment", "onCreateView: exit");
        return binding.getRoot();
  }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the shared dirty flag when the fragment goes away. Otherwise a later observer of
        // the activity-scoped model would receive the stale true value on arrival and toggle its
        // panel.
        viewModel.setDirty(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Logger.log("PlanListFilterFragment", "onViewCreated: enter");

        // Each handler below uses fields bound in onCreateView, so onCreateView must have run
        // first.
        expandIcon.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(final View view) {

                togglePanel();
            }
        });

        helpIcon.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(final View view) {

                showHelp();
            }
        });

        resetButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(final View view) {
                // Reset raises the view model's busy flag and toggles the panel. It does not
                // change categoryId, statusIndex, the dates or the search text held here.
                viewModel.setBusy(true);

                togglePanel();
            }
        });

        // Category picker
        CategoryDialog.CategorySelectListener categoryEventListener = new CategoryDialog.CategorySelectListener() {

            @Override
            public void onCategorySelected(final PlanCategory category) {
                selectCategory(category);
            }
        };

        categoryText.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(final View view) {
                // A new dialog is built on each click and given the current categoryId and the
                // listener that routes the pick into selectCategory.
                final CategoryDialog categoryDialog = new CategoryDialog(true, categoryId, categoryEventListener);
                categoryDialog.show(getParentFragmentManager(), null);
            }
        });

        // selectCategory tints the existing background, so a drawable must be present. The rounded
        // rectangle is supplied only when the layout set none.
        if (categoryText.getBackground() == null) {
            categoryText.setBackgroundResource(R.drawable.rounded_rectangle);
        }


        // Sort icon
        sortIcon.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(final View view) {
                // The icon opens the same dropdown as a tap on the spinner, so status changes
                // still arrive through the spinner's listener.
                spinner.performClick();
            }
        });

        // These chips use plain click listeners, not throttled ones. A tap on an already checked
        // chip still calls its handler and the view model again.
        allDatesChip.setOnClickListener(v -> onResetDates(v));
        customDateChip.setOnClickListener(v -> onPickDates(v));

        showAllChip.setOnClickListener(v -> onShowAllClick(v));
        hideAllChip.setOnClickListener(v -> onHideAllClick(v));


        // 1) Bridge the SearchRunnable
        handler = new Handler(Looper.getMainLooper());
        // Keeping one runnable instance lets removeCallbacks cancel a pending search before a new
        // one is queued.
        searchRunnable = () -> runSearch();

        // 2) Check for existing search query
        searchQuery = viewModel.getKeyword();
        // Restores a keyword the view model already holds. Passing submit as false only fills the
        // box, and because the query listener is attached further down, no search is queued
        // either.
        if (!TextUtils.isEmpty(searchQuery)) {
            searchView.setQuery(searchQuery, false);
        }


        searchView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(final View view) {
                searchView.requestFocus();
                // Stops the parent from intercepting the touch stream, so it does not take the
                // gesture away from the search box.
                view.getParent().requestDisallowInterceptTouchEvent(true);
            }
        });
        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Logger.log("DashboardFragment", "onQueryTextSubmit: query = " + query);
                // Submitting the same trimmed text as the current keyword does nothing. Otherwise
                // the search runs on the next loop pass and replaces any pending debounced one.
                if (query.trim().equals(searchQuery))
                    return false;
                searchQuery = query.trim();
                handler.removeCallbacks(searchRunnable);
                handler.post(searchRunnable);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Logger.log("DashboardFragment", "onQueryTextChange: newText = " + newText);
                if (!TextUtils.isEmpty(newText)) {
                    searchQuery = newText.trim();
                    handler.removeCallbacks(searchRunnable);
                    // Text that trims to empty, such as two spaces, runs at once; other text waits
                    // 800 ms. Typing a and then b 300 ms later cancels the first post, so a single
                    // search for "ab" runs 800 ms after the last key.
                    long delay = TextUtils.isEmpty(searchQuery) ? 0 : 800L;
                    handler.postDelayed(searchRunnable, delay);
                    return true;
                } else {
                    // Clearing the box sends an empty keyword immediately, without the debounce.
                    searchQuery = "";
                    handler.removeCallbacks(searchRunnable);
                    handler.post(searchRunnable);
                }
                return false;
            }
        });

        // Observers are bound to the view lifecycle, so they stop when the view is destroyed. When
        // disabled, the whole filter is set to GONE, so it takes no layout space.
        viewModel.getEnabledLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            public void onChanged(Boolean enabled) {
                if (enabled)
                    binding.getRoot().setVisibility(View.VISIBLE);
                else
                    binding.getRoot().setVisibility(View.GONE);
            }
        });

        viewModel.getDirtyLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            public void onChanged(Boolean dirty) {
                if (dirty) {
                    // Goes through the expand icon's throttled listener, so a dirty signal acts
                    // exactly like a tap. Because it toggles, an already open panel closes.
                    expandIcon.performClick();
                }
            }
        });

        // 6) Setup the spinner in a post()
        postSetupSpinner();

        Logger.log("PlanListFilterFragment", "onViewCreated: exit");
    }

    // ---------------------------------------------
    // 6) Status spinner
    // ---------------------------------------------
    public final void postSetupSpinner() {
        // Deferred to the root view's message queue, so the spinner is filled after the current
        // setup pass finishes.
        binding.getRoot().post(this::setupSpinner);
    }

    public final void setupSpinner() {
        // The posted runnable can run after the fragment has detached, when getContext() is null
        // and the resource lookups below would fail.
        if (getContext() == null) return;

        try {
            // The order must match updateStatus: position 0 is ONGOING, 1 MISSED, 2 PAUSED, 3 DONE
            // and 4 ALL.
            String[] items = {
                    getResources().getString(R.string.filter_status_ongoing),
                    getResources().getString(R.string.filter_status_missed),
                    getResources().getString(R.string.filter_status_paused),
                    getResources().getString(R.string.filter_status_completed),
                    getResources().getString(R.string.filter_status_all)
            };

            // Each row is inflated from spinner_item, with its text placed in the view whose id is
            // textView.
            spinnerAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, R.id.textView, items);

            spinner.setAdapter(spinnerAdapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Ignores reports of the current position, including the initial position 0
                    // selection. That selection matches statusIndex's starting value, so nothing
                    // is sent.
                    if (position == statusIndex) return;

                    statusIndex = position;

                    updateStatus(statusIndex);

                    // updateStatus has to run first, because status is the field sent here.
                    viewModel.setStatusFilter(status);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });


        } catch (Exception e) {
            //swallow
        }
    }

    // ---------------------------------------------
    // 8) Search logic
    // ---------------------------------------------
    public final void runSearch() {
        // Hides the keyboard first, then publishes the keyword. The handler calls this for
        // debounced typing, for submit and for clearing alike.
        Utilities.hideKeyboardFromView(searchView);

        viewModel.setKeyword(searchQuery);
    }

    // Quick rotation animation on the given icon
    public final void rotate(ImageView icon, float from, float to) {
        // Animates the view's rotation property. A new AnimatorSet is built on each call and not
        // kept, so a toggle during a running animation starts from the given angle, not the
        // current one.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator rotation = ObjectAnimator.ofFloat(icon, "rotation", from, to);
        rotation.setDuration(300);
        rotation.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(rotation);
        animatorSet.start();
    }

    /**
     * Requires a non-null category, which is read through its id. PlanManager supplies the colour
     * and name for that id, the text colour is chosen to contrast with the tinted background, and
     * then the id is published.
     */
    public final synchronized void selectCategory(final PlanCategory category) {
        categoryId = category.id;

        final int color = PlanManager.getInstance().getColor(category.id);
        Utilities.tintDrawable(categoryText.getBackground(), color);
        categoryText.setTextColor(Utilities.contrastTextColor(color));
        categoryText.setText(PlanManager.getInstance().getCategoryName(category.id));

        viewModel.setSelectedId(categoryId);
    }

    public final synchronized void updateStatus(int index) {
        // An index outside 0 to 4 matches no case and leaves status unchanged.
        switch (index) {
            case 0: {
                status = AppDbManager.PlanStatus.ONGOING;
                break;
            }
            case 1: {
                status = AppDbManager.PlanStatus.MISSED;
                break;
            }
            case 2: {
                status = AppDbManager.PlanStatus.PAUSED;
                break;
            }
            case 3: {
                status = AppDbManager.PlanStatus.DONE;
                break;
            }
            case 4: {
                status = AppDbManager.PlanStatus.ALL;
                break;
            }
        }
    }

    // ---------------------------------------------
    // 5) Expand/collapse
    // ---------------------------------------------
    public final void togglePanel() {
        // Shows or hides the panel and turns the icon a half turn: 0 to 180 degrees when opening
        // and back when closing. Then expanded is flipped, so the next call takes the other
        // branch.
        if (expanded) {
            expandedPanel.setVisibility(View.GONE);
            rotate(expandIcon, 180, 0);
        } else {
            expandedPanel.setVisibility(View.VISIBLE);
            rotate(expandIcon, 0, 180);
        }

        expanded = !expanded;
    }

    private void onShowAllClick(View view) {
        // Both status chips only forward a boolean; the chip group keeps the visual check.
        viewModel.setShowAll(true);
    }

    private void onHideAllClick(View view) {
        viewModel.setShowAll(false);
    }

    private void onPickDates(View view) {
        // Builds a fresh range picker on each tap. The title is read through getContext(), so the
        // fragment must be attached.
        final MaterialDatePicker picker = MaterialDatePicker.Builder
                .dateRangePicker()
                .setTheme(R.style.ThemeOverlay_App_DateTimePicker)
                .setTitleText(getContext().getString(R.string.date_range_picker))
                .build();
        // Cancelling keeps the previous range and chip label, because only the positive button
        // writes startDate and endDate.
        picker.addOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(@NonNull DialogInterface dialog) {
                // skip cancellation
            }
        });
        picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>() {
            @Override
            public void onPositiveButtonClick(final Pair<Long, Long> dateRange) {
                // Picker values are midnight UTC. Each is taken as the same calendar day locally
                // and widened to the start of the first day and the end of the last day, so the
                // whole end day is included.
                startDate = Utilities.startOfDayMillis(Utilities.utcDayToLocalDate(dateRange.first));
                endDate = Utilities.endOfDayMillis(Utilities.utcDayToLocalDate(dateRange.second));

                // Debug
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The debug output uses a pattern with the time of day, so the widened bounds can
                // be checked. The chip label below formats the raw Long millis, which the Format
                // API accepts as a Number.
                Logger.log("PlanListFilterFragment", "Custom date from " + sdf.format(new Date(startDate)) + " to " + sdf.format(new Date(endDate)));

                // Update UI
                customDateChip.setText(DATE_FORMAT.format(startDate) + " - " + DATE_FORMAT.format(endDate));

                viewModel.setRange(new Pair<>(startDate, endDate));
            }
        });
        // Shown through the activity's fragment manager under the tag DateRangePicker.
        picker.show(requireActivity().getSupportFragmentManager(), "DateRangePicker");
    }

    private void onResetDates(View view) {
        // Restores the open-range sentinels and the default chip label. The range is published
        // even if no custom range was ever set.
        startDate = Long.MIN_VALUE;
        endDate = Long.MAX_VALUE;
        customDateChip.setText(getResources().getString(R.string.custom_date));

        viewModel.setRange(new Pair<>(startDate, endDate));
    }

    private void showHelp() {
        // Records the help screen view before the content is built.
        ScreenTracker.track(MyApp.context, "PlanListHelp");

        SpannableStringBuilder ssb = new SpannableStringBuilder();

        // The content is built piece by piece: a heading, a 280 by 140 dp illustration, then five
        // 32 dp icons, each followed by a bold title and a one-line description, with empty
        // paragraphs as spacing.
        Utilities.appendHtml(ssb, "<h5>功能界面说明</h5>", false);

        Utilities.appendImage(requireActivity(), ssb, R.drawable.filter, Utilities.dpToPx(requireActivity(), 280), Utilities.dpToPx(requireActivity(), 140));
        Utilities.appendHtml(ssb, "<p>" + "<br/>" + "</p>", false);

        Utilities.appendImage(requireActivity(), ssb, R.drawable.clone36, Utilities.dpToPx(requireActivity(), 32), Utilities.dpToPx(requireActivity(), 32));
        Utilities.appendHtml(ssb, "<b>" + "复制计划" + "</b>" + "<br/>", false);
        Utilities.appendHtml(ssb, "<p>" + "以当前计划为模板，创建一个新计划。" + "</p>", false);

        Utilities.appendImage(requireActivity(), ssb, R.drawable.image36, Utilities.dpToPx(requireActivity(), 32), Utilities.dpToPx(requireActivity(), 32));
        Utilities.appendHtml(ssb, "<b>" + "  图片附件" + "</b>" + "<br/>", false);
        Utilities.appendHtml(ssb, "<p>" + "管理为计划添加的图片或照片。" + "</p>", false);

        Utilities.appendImage(requireActivity(), ssb, R.drawable.trash36, Utilities.dpToPx(requireActivity(), 32), Utilities.dpToPx(requireActivity(), 32));
        Utilities.appendHtml(ssb, "<b>" + "  删除计划" + "</b>" + "<br/>", false);
        Utilities.appendHtml(ssb, "<p>" + "永久删除当前选中的计划。" + "</p>", false);

        Utilities.appendImage(requireActivity(), ssb, R.drawable.pencil36, Utilities.dpToPx(requireActivity(), 32), Utilities.dpToPx(requireActivity(), 32));
        Utilities.appendHtml(ssb, "<b>" + "  编辑计划" + "</b>" + "<br/>", false);
        Utilities.appendHtml(ssb, "<p>" + "编辑计划以及管理计划任务打卡。" + "</p>", false);

        Utilities.appendImage(requireActivity(), ssb, R.drawable.plus36, Utilities.dpToPx(requireActivity(), 32), Utilities.dpToPx(requireActivity(), 32));
        Utilities.appendHtml(ssb, "<b>" + "  快速打卡" + "</b>" + "<br/>", false);
        Utilities.appendHtml(ssb, "<p>" + "立即打卡而无需进入计划编辑模式。" + "</p>", false);

        Utilities.appendHtml(ssb, "<p>" + "<br/>" + "</p>", false);

        // Copied into a SpannableString that keeps the appended spans, then shown by HelpDialog
        // from the root view under the help title.
        SpannableString ss = new SpannableString(ssb);

        HelpDialog.showHelp(binding.getRoot(), ss,
                getResources().getString(R.string.help), null, null);
    }
}
