/*
 * Lets the user pick a plan status, a sort order, a date range and a keyword in a non-cancelable
 * dialog, then pushes all four to the activity-scoped PlanListViewModel and asks it to refresh.
 * onCreateView copies the view model's current values into the fields sortOrder, planStatus,
 * startTime, endTime and searchQuery, which serve as a draft that the popup menus, the date picker
 * and the search box edit. Nothing reaches the view model until onApplyClick runs. Picking a sort
 * order or status also stores its integer code in AppConfig at once.
 */
package com.selnoza.supermemory.java.ui.main.plan;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.selnoza.supermemory.databinding.PlanListFilterDialogBinding;
import com.selnoza.supermemory.java.common.BottomDialogFragmentBase;
import com.selnoza.supermemory.java.common.DrawableTextView;

import app.database.migration.AppDbManager.PlanSort;
import app.database.migration.AppDbManager.PlanStatus;
import app.util.Logger;
import app.util.Utilities;
import app.widget.ActionPopupMenu;
import config.AppConfig;
import app.widget.ThrottledClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PlanFilterBottomDialog extends BottomDialogFragmentBase {
    private PlanListFilterDialogBinding binding = null;
    private PlanSort sortOrder;
    private PlanStatus planStatus;
    private PlanListViewModel viewModel;
    private DrawableTextView statusText, sortText;
    long startTime, endTime;
    DrawableTextView dateText;
    SearchView searchView;
    String searchQuery = "";

    /**
     * Month and day are not zero-padded, and format is given epoch milliseconds directly, which
     * DateFormat accepts as a Number.
     */
    private static final SimpleDateFormat DATE_FORMAT =new SimpleDateFormat("yyyy/M/d");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get ViewModel of main activity
        viewModel = new ViewModelProvider(requireActivity()).get(PlanListViewModel.class);
    }

    /**
     * In this class this is the only place that writes to the view model. The range is sent as a
     * (start, end) pair, where 0 and Long.MAX_VALUE mean no date limit.
     */
    private void onApplyClick(View view) {
        viewModel.setSortOrder(sortOrder);
        viewModel.setStatusFilter(planStatus);
        viewModel.setRange(new Pair<>(startTime, endTime));
        viewModel.setKeyword(searchQuery);
        // Sent after every filter value so the refresh sees the new settings.
        viewModel.setRefreshing(true);
        dismiss();
    }

    private void onStatusClick(View view) {
        showStatusMenu(view);
    }

    private void onSortClick(View view) {
        showSortMenu(view);
    }


    private void onDateClick(View anchor) {
        showDateMenu(anchor);
    }

    @SuppressLint("SetTextI18n")
    private void showDatePicker(View anchor) {
        // The range picker's selection arrives as a Pair of Long UTC-midnight millis, which the
        // positive listener below unpacks.
        MaterialDatePicker datePicker = MaterialDatePicker.Builder.dateRangePicker()
                .setTheme(2132017486)
                .setTitleText(getContext().getString(2131951910))
                .build();

        datePicker.addOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(@NonNull DialogInterface dialog) {

            }
        });

        // On click positif
        datePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick(Object selectionObject) {
                Pair selection = (Pair) selectionObject;
                // The picker returns the selected days as midnight UTC; mapping each to the same
                // calendar day locally and widening to local start and end of day makes the range
                // cover both whole days, for example picking one day gives its 00:00 to its last
                // millisecond.
                startTime = Utilities.startOfDayMillis(Utilities.utcDayToLocalDate((Long) selection.first));
                endTime = Utilities.endOfDayMillis(Utilities.utcDayToLocalDate((Long) selection.second));

                // Because endTime is the last millisecond of the chosen day, formatting it still
                // shows that day rather than the next.
                dateText.setText(DATE_FORMAT.format(startTime) + " - " + DATE_FORMAT.format(endTime));
            }
        });

        // It is shown on the activity's fragment manager, not this dialog's child manager.
        datePicker.show(requireActivity().getSupportFragmentManager(), "DateRangePicker");
    }

    /**
     * Stores the chosen order and shows its label. A null sort makes the switch throw
     * NullPointerException, so the caller must pass a value; an enum constant not listed here
     * leaves both field and label unchanged.
     */
    private void applySortOrder(PlanSort sort) {
        switch (sort) {
            case CREATION_ASC:
                sortOrder = PlanSort.CREATION_ASC;
                sortText.setText(getResources().getString(2131951885));
                break;
            case CREATION_DESC:
                sortOrder = PlanSort.CREATION_DESC;
                sortText.setText(getResources().getString(2131951887));
                break;
            case TODO_ASC:
                sortOrder = PlanSort.TODO_ASC;
                sortText.setText(getResources().getString(2131952917));
            break;
            case TODO_DESC:
                sortOrder = PlanSort.TODO_DESC;
                sortText.setText(getResources().getString(2131952918));
            break;
            case TITLE_ASC:
                sortOrder = PlanSort.TITLE_ASC;
                sortText.setText(getResources().getString(2131952902));
                break;
            case TITLE_DESC:
                sortOrder = PlanSort.TITLE_DESC;
                sortText.setText(getResources().getString(2131952903));
                break;
        }
    }

    /**
     * Status counterpart of applySortOrder, with the same rules: null throws NullPointerException,
     * and an unlisted constant changes nothing.
     */
    private void applyStatus(PlanStatus status) {
        switch (status) {
            case ONGOING:
                planStatus = PlanStatus.ONGOING;
                statusText.setText(getResources().getString(2131952458));
                break;
            case DONE:
                planStatus = PlanStatus.DONE;
                statusText.setText(getResources().getString(2131951932));
                break;
            case MISSED:
                planStatus = PlanStatus.MISSED;
                statusText.setText(getResources().getString(2131952280));
                break;
            case PAUSED:
                planStatus = PlanStatus.PAUSED;
                statusText.setText(getResources().getString(2131952478));
                break;
            case ALL:
                planStatus = PlanStatus.ALL;
                statusText.setText(getResources().getString(2131951653));
                break;
        }
    }

    @SuppressLint("NonConstantResourceId")
    private void showDateMenu(View anchor) {
        // These ids are local to this menu and are not PlanSort or PlanStatus codes; the listener
        // below switches on them.
        ActionPopupMenu.MenuItem2[] items = new ActionPopupMenu.MenuItem2[]{
                new ActionPopupMenu.MenuItem2(1, 0, getResources().getString(2131951662))   // All
                , new ActionPopupMenu.MenuItem2(2, 0, getResources().getString(2131952743)) // Specific date : need to call a dialog
        };

        // Show menu
        ActionPopupMenu menu = new ActionPopupMenu(anchor, items);
        menu.show(new ActionPopupMenu.MenuListener() {
            @Override
            public void onItemSelected(ActionPopupMenu.MenuItem2 item) {
                switch (item.itemId) {
                    case 1: // All
                        // 0 to Long.MAX_VALUE is the "no limit" range, and onCreateView recognises
                        // it by startTime being 0.
                        startTime = 0;
                        endTime = Long.MAX_VALUE;
                        dateText.setText(getResources().getString(2131951662));
                        break;
                    case 2: // Specific date : need to call a dialog
                        // The range fields change only if the picker's positive button is pressed.
                        showDatePicker(anchor);
                        break;
                }
            }
        });
    }


    @SuppressLint("NonConstantResourceId")
    private void showSortMenu(View anchor) {
        // Each item id is the enum's code, so the selected id maps straight back through
        // PlanSort.fromCode.
        ActionPopupMenu.MenuItem2[] items = new ActionPopupMenu.MenuItem2[]{
                new ActionPopupMenu.MenuItem2(PlanSort.CREATION_ASC.getCode(), 0, getResources().getString(2131951885)),   // Creation time asc
                new ActionPopupMenu.MenuItem2(PlanSort.CREATION_DESC.getCode(), 0, getResources().getString(2131951887)), // Creation time descending
                new ActionPopupMenu.MenuItem2(PlanSort.TODO_ASC.getCode(), 0, getResources().getString(2131952917)), // TODO order ascending
                new ActionPopupMenu.MenuItem2(PlanSort.TODO_DESC.getCode(), 0, getResources().getString(2131952918)),
                new ActionPopupMenu.MenuItem2(PlanSort.TITLE_ASC.getCode(), 0, getResources().getString(2131952902)), // Title ascending
                new ActionPopupMenu.MenuItem2(PlanSort.TITLE_DESC.getCode(), 0, getResources().getString(2131952903)) // Title descending
        };

        // Show menu
        ActionPopupMenu menu = new ActionPopupMenu(anchor, items);
        menu.show(new ActionPopupMenu.MenuListener() {
            @Override
            public void onItemSelected(ActionPopupMenu.MenuItem2 item) {
                applySortOrder(PlanSort.fromCode(item.itemId));
                // The code is saved to AppConfig right away, even though the view model only gets
                // the new order when the filter is applied.
                AppConfig.setPlanFilterOrder(item.itemId);
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    private void showStatusMenu(View anchor) {
        // The status ids are likewise enum codes, reversed by PlanStatus.fromCode.
        ActionPopupMenu.MenuItem2[] items = new ActionPopupMenu.MenuItem2[]{
                new ActionPopupMenu.MenuItem2(PlanStatus.ONGOING.getCode(), 0, getResources().getString(2131952458)),   // Ongoing
                new ActionPopupMenu.MenuItem2(PlanStatus.DONE.getCode(), 0, getResources().getString(2131951932)), // Done
                new ActionPopupMenu.MenuItem2(PlanStatus.MISSED.getCode(), 0, getResources().getString(2131952280)), // Missed
                new ActionPopupMenu.MenuItem2(PlanStatus.PAUSED.getCode(), 0, getResources().getString(2131952478)), // Paused
                new ActionPopupMenu.MenuItem2(PlanStatus.ALL.getCode(), 0, getResources().getString(2131951653)), // All
        };

        // Show menu
        ActionPopupMenu menu = new ActionPopupMenu(anchor, items);
        menu.show(new ActionPopupMenu.MenuListener() {
            @Override
            public void onItemSelected(ActionPopupMenu.MenuItem2 item) {
                applyStatus(PlanStatus.fromCode(item.itemId));
                AppConfig.setPlanFilterStatus(item.itemId);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With back presses and outside taps ignored, the view wired to onApplyClick is how this
        // class closes itself.
        super.setCancelable(false);
        binding = PlanListFilterDialogBinding.inflate(inflater, container, false);
        // The view named cancel runs onApplyClick, so tapping it commits the draft filters.
        binding.cancel.setOnClickListener(this::onApplyClick);

        // Status
        planStatus = viewModel.getStatusFilterLiveData().getValue();
        // The layout's binding names do not match their roles here: settingButton shows status,
        // doneButton the sort order, cancelButton the date range.
        statusText = binding.settingButton;
        // planStatus is assigned before this call so the draft starts as the list's current
        // filter; a null LiveData value would throw in the switch.
        applyStatus(planStatus);
        statusText.setOnClickListener(this::onStatusClick);

        // Sort order
        sortOrder = viewModel.getSortOrderLiveData().getValue();
        sortText = binding.doneButton;
        applySortOrder(sortOrder);
        sortText.setOnClickListener(this::onSortClick);

        // Date Filter
        startTime = viewModel.getRangeLiveData().getValue().first;
        endTime = viewModel.getRangeLiveData().getValue().second;

        dateText = binding.cancelButton;
        // Only the start is tested: 0 is the "All" range written by the date menu, so, for
        // example, a stored (0, Long.MAX_VALUE) shows the All label instead of formatting
        // Long.MAX_VALUE.
        if (startTime == 0) {
            dateText.setText(getResources().getText(2131951662));
        } else {
            dateText.setText(DATE_FORMAT.format(startTime) + " - " + DATE_FORMAT.format(endTime));
        }
        dateText.setOnClickListener(this::onDateClick);

        // Keywords
        searchView = binding.searchName;
        searchQuery = viewModel.getKeyword();
        // An empty or null keyword leaves the search box blank rather than setting an empty query.
        if (!TextUtils.isEmpty(searchQuery)) {
            searchView.setQuery(searchQuery, false);
        }
        searchView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                searchView.requestFocus();
                // Asks the ancestor views not to intercept this touch sequence, so the search
                // field keeps the gesture.
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets SearchView carry out its default submit handling.
                searchQuery = query.trim();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every edit updates the draft, so applying uses the text currently typed even if
                // it was never submitted; surrounding spaces are trimmed.
                searchQuery = newText.trim();
                return false;
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Any exception from showing is logged and dropped, so the caller is not told that the
        // dialog failed to appear.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            Logger.d("PlanFilterBottomDialog", "showAlertRemoveDialog: failed", e);
        }
    }
}
