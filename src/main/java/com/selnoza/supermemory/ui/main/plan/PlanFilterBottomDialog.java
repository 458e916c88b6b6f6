/*
 * Bottom-sheet dialog for choosing a plan status, a sort order, a date range and a search query
 * for the plan list in PlanListViewModel, which is shared at activity scope. onCreateView copies
 * the view model's current values into local fields and shows them as labels. The status, sort and
 * date views open popup menus, and choices made there change only those fields and labels. Sort
 * and status choices are also saved to AppSettings as soon as they are picked. The view model sees
 * nothing until the confirm button writes all four values, asks for a collapse and dismisses the
 * dialog.
 */
package com.selnoza.supermemory.ui.main.plan;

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
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.BottomDialogFragmentBase;
import com.selnoza.supermemory.common.DrawableTextView;
import com.selnoza.supermemory.databinding.PlanListFilterDialogBinding;

import java.util.Date;

import AppLogger.AppUtils;
import app.util.Logger;

import data.AppDatabase;

import session.AppSettings;
import session.ClickListener;
import session.PopupMenu2;

public class PlanFilterBottomDialog extends BottomDialogFragmentBase {
    /**
     * Pending status and sort choices. They start from the view model and are written back only in
     * onApplyClick.
     */
    private AppDatabase.PlanStatus status;
    private AppDatabase.PlanCategory sortOrder;
    private PlanListViewModel viewModel;
    private PlanListFilterDialogBinding binding = null;
    private DrawableTextView dateView, sortView, statusView;
    /**
     * Epoch milliseconds for the pending range. A startDate of 0 is the "all dates" marker: the
     * "all" menu option sets (0, Long.MAX_VALUE), and the label shows the "all" text whenever
     * startDate is 0.
     */
    private long startDate, endDate;
    private SearchView searchView;
    /**
     * Trimmed text from the search box, updated on every keystroke. It is passed on only when the
     * user confirms.
     */
    private String query = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity rather than this fragment, so the values it holds outlive the
        // dialog. Every other user of the same activity sees them too.
        viewModel = new ViewModelProvider(requireActivity()).get(PlanListViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back presses and outside touches do not close the sheet, so the confirm button is the
        // only exit this class offers.
        super.setCancelable(false);
        binding = PlanListFilterDialogBinding.inflate(inflater, container, false);
        binding.confirmButton.setOnClickListener((view) -> {
            this.onApplyClick(view);
        });
        // 状态选择
        status = viewModel.getStatusLiveData().getValue();
        statusView = binding.statusText;
        // applyStatus both stores the value in the field and sets the label. A value its switch
        // does not list leaves the label as inflated.
        applyStatus(status);
        statusView.setOnClickListener((view) -> {
            this.onStatusClick(view);
        });

        // 排序
        sortOrder = viewModel.getCategoryLiveData().getValue();
        sortView = binding.sortText;
        applySortOrder(sortOrder);
        sortView.setOnClickListener((view) -> {
            this.onSortClick(view);
        });

        // 日期选择
        startDate = viewModel.getDateRangeLiveData().getValue().first;
        endDate = viewModel.getDateRangeLiveData().getValue().second;
        dateView = binding.dateText;
        // Start 0 means no date restriction. Any other start is shown as "start - end" using the
        // list filter's shared date format.
        if (startDate == 0) {
            dateView.setText(getResources().getText(R.string.filter_all));
        } else {
            dateView.setText(PlanListFilterFragment.DATE_FORMAT.format(startDate) + " - " + PlanListFilterFragment.DATE_FORMAT.format(endDate));
        }
        dateView.setOnClickListener((view) -> {
            this.onDateClick(view);
        });

        // 搜索
        searchView = binding.searchView;
        // An existing query is shown again without submitting it, because the second argument is
        // false.
        query = viewModel.getQuery();
        if (!TextUtils.isEmpty(query)) {
            searchView.setQuery(query, false);
        }
        // Focus is requested on tap. The parent is told not to intercept, so the bottom sheet's
        // own touch handling does not take the gesture away from the search box.
        searchView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                searchView.requestFocus();
                // 禁止父视图拦截触摸
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
        });
        // Both callbacks store the trimmed text and return false, which leaves SearchView's
        // default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The qualified name is needed here because the parameter is also called query and
                // would otherwise shadow the field.
                PlanFilterBottomDialog.this.query = query.trim();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                query = newText.trim();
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

    /**
     * 确认按钮
     */
    private void onApplyClick(View view) {
        // Everything is pushed to the view model in one go. The sheet then asks for a collapse and
        // closes, so menu choices take effect only after this point.
        viewModel.setCategory(sortOrder);
        viewModel.setStatus(status);
        viewModel.setDateRange(new Pair<>(startDate, endDate));
        viewModel.setQuery(query);

        viewModel.requestCollapse(true);
        dismiss();
    }

    /**
     * 状态
     * @param view
     */
    private void onStatusClick(View view) {
        // 显示状态菜单
        showStatusMenu(view);
    }

    /**
     * 排序
     * @param view
     */
    private void onSortClick(View view) {
        // 显示排序菜单
        showSortMenu(view);
    }

    /**
     * 时间范围选择
     */
    private void onDateClick(View view) {
        // 显示日期菜单
        showDateMenu(view);
    }

    private void showDateRangePicker(View view) {
        // A range picker returns its selection as a Pair of UTC-midnight millisecond values, which
        // the positive-button handler below converts.
        MaterialDatePicker picker = MaterialDatePicker.Builder.dateRangePicker()
                .setTheme(R.style.ThemeOverlay_App_DatePicker) // 主题
                .setTitleText(getContext().getString(R.string.select_date))
                .build();

        // Cancelling does nothing, so startDate, endDate and the label keep their earlier values.
        picker.addOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Object>() {
            @Override
            public void onPositiveButtonClick(Object selection) {
                Pair<Long, Long> objectLongPair = (Pair<Long, Long>) selection;
                // Each midnight-UTC day is taken as the same calendar day locally, and the range
                // is widened to whole days, from the start of the first day to the end of the
                // last, so the end day is included.
                startDate = AppUtils.startOfDay(app.util.Utilities.utcDayToLocalDate(objectLongPair.first));
                endDate = AppUtils.endOfDay(app.util.Utilities.utcDayToLocalDate(objectLongPair.second));
                // Only the local fields and the label change here. The new range reaches the view
                // model through onApplyClick.
                dateView.setText(PlanListFilterFragment.DATE_FORMAT.format(startDate) + " - " + PlanListFilterFragment.DATE_FORMAT.format(endDate));
            }
        });

        // The picker is shown on the activity's fragment manager, not this dialog's child manager,
        // so it does not depend on this sheet's own fragment manager.
        picker.show(requireActivity().getSupportFragmentManager(),"DateRangePicker");
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // If showing fails, the exception is logged and swallowed, so the caller keeps running and
        // the sheet simply does not appear.
        try {
            super.show(manager, tag);
        }
        catch (Exception e) {
            Logger.error("PlanFilterBottomDialog", "showAlertRemoveDialog: failed", e);
        }
    }

    /**
     * 设置排序方式
     * @param sortOrder
     */
    private void applySortOrder(AppDatabase.PlanCategory sortOrder) {
        // The field is assigned again even when the caller passed it in. That lets a menu
        // selection and the initial setup share one path. Unlisted values change neither the field
        // nor the label.
        switch (sortOrder) {
            case TITLE_ASC:
                this.sortOrder = AppDatabase.PlanCategory.TITLE_ASC;
                this.sortView.setText(getResources().getString(R.string.sort_title_asc)); // 更新UI
                break;
            case TITLE_DESC:
                this.sortOrder = AppDatabase.PlanCategory.TITLE_DESC;
                this.sortView.setText(getResources().getString(R.string.sort_title_desc)); // 更新UI
                break;
            case TODO_ASC:
                this.sortOrder = AppDatabase.PlanCategory.TODO_ASC;
                this.sortView.setText(getResources().getString(R.string.sort_todo_asc)); // 更新UI
                break;
            case TODO_DESC:
                this.sortOrder = AppDatabase.PlanCategory.TODO_DESC;
                this.sortView.setText(getResources().getString(R.string.sort_todo_desc)); // 更新UI
                break;
            case CREATION_ASC:
                this.sortOrder = AppDatabase.PlanCategory.CREATION_ASC;
                this.sortView.setText(getResources().getString(R.string.sort_create_asc)); // 更新UI
                break;
            case CREATION_DESC:
                this.sortOrder = AppDatabase.PlanCategory.CREATION_DESC;
                this.sortView.setText(getResources().getString(R.string.sort_create_desc)); // 更新UI
                break;
            default:
                break;
        }
    }

    /**
     * 设置状态显示
     * @param status
     */
    private void applyStatus(AppDatabase.PlanStatus status) {
        // Works like applySortOrder: each listed status sets the field and its label, and the
        // default case changes nothing.
        switch (status) {
            case ALL:
                this.status = AppDatabase.PlanStatus.ALL;
                this.statusView.setText(getResources().getString(R.string.status_all));
                break;
            case ONGOING:
                this.status = AppDatabase.PlanStatus.ONGOING;
                this.statusView.setText(getResources().getString(R.string.status_ongoing));
                break;
            case DONE:
                this.status = AppDatabase.PlanStatus.DONE;
                this.statusView.setText(getResources().getString(R.string.status_done));
                break;
            case PAUSED:
                this.status = AppDatabase.PlanStatus.PAUSED;
                this.statusView.setText(getResources().getString(R.string.status_paused));
                break;
            case MISSED:
                this.status = AppDatabase.PlanStatus.MISSED;
                this.statusView.setText(getResources().getString(R.string.status_missed));
                break;
            default:
                break;
        }
    }

    private void showDateMenu(View anchor) {
        // Ids 1 and 2 belong to this menu only and are matched in onSelect below. They are not
        // database ids.
        PopupMenu2.OptionItem[] optionItems = new PopupMenu2.OptionItem[] {
                new PopupMenu2.OptionItem(1, 0, getResources().getString(R.string.filter_all)),
                new PopupMenu2.OptionItem(2, 0, getResources().getString(R.string.date_select_by_manual)),
        };

        PopupMenu2 popupMenu = new PopupMenu2(anchor, optionItems);
        popupMenu.show(new PopupMenu2.PopupMenuListener() {
            @Override
            public void onSelect(PopupMenu2.OptionItem option) {
                int id = option.id;
                switch (id) {
                    case 1:
                        // Start 0 with end Long.MAX_VALUE passes every timestamp through as an
                        // unlimited range. Because startDate is 0, the label will show "all" again
                        // the next time the sheet opens.
                        startDate = 0;
                        endDate = Long.MAX_VALUE;
                        dateView.setText(getResources().getString(R.string.filter_all));
                        break;

                    case 2:
                        // Manual choice opens the date picker. The range is set only if the user
                        // presses the picker's positive button.
                        showDateRangePicker(anchor);
                        break;
                }
            }
        });
    }

    private void showSortMenu(View view) {
        // Each item id is the category's own id, so onSelect can turn the chosen item back into a
        // category with PlanCategory.fromId.
        PopupMenu2.OptionItem[] menuItems = {
                new PopupMenu2.OptionItem(
                        AppDatabase.PlanCategory.CREATION_ASC.getId(),
                        0, getResources().getString(R.string.sort_create_asc)),
                new PopupMenu2.OptionItem(
                        AppDatabase.PlanCategory.CREATION_DESC.getId(),
                        0, getResources().getString(R.string.sort_create_desc)),
                new PopupMenu2.OptionItem(
                        AppDatabase.PlanCategory.TODO_ASC.getId(),
                        0, getResources().getString(R.string.sort_todo_asc)),
                new PopupMenu2.OptionItem(
                        AppDatabase.PlanCategory.TODO_DESC.getId(),
                        0, getResources().getString(R.string.sort_todo_desc)),
                new PopupMenu2.OptionItem(
                        AppDatabase.PlanCategory.TITLE_ASC.getId(),
                        0, getResources().getString(R.string.sort_title_asc)),
                new PopupMenu2.OptionItem(
                        AppDatabase.PlanCategory.TITLE_DESC.getId(),
                        0, getResources().getString(R.string.sort_title_desc)),
        };
        PopupMenu2 popupMenu = new PopupMenu2(view, menuItems);
        popupMenu.show(new PopupMenu2.PopupMenuListener() {
            @Override
            public void onSelect(PopupMenu2.OptionItem item) {
                applySortOrder(AppDatabase.PlanCategory.fromId(item.id));
                // 持久化保存状态
                AppSettings.saveSortOrder(item.id);
            }
        });
    }

    private void showStatusMenu(View view) {
        // Status ids come from PlanStatus.getId and are mapped back with fromId. ALL is listed
        // last even though the labels otherwise follow the switch in applyStatus.
        PopupMenu2.OptionItem[] menuItems = {
                new PopupMenu2.OptionItem(AppDatabase.PlanStatus.ONGOING.getId(), 0,
                        getResources().getString(R.string.status_ongoing)),
                new PopupMenu2.OptionItem(AppDatabase.PlanStatus.DONE.getId(), 0,
                        getResources().getString(R.string.status_done)),
                new PopupMenu2.OptionItem(AppDatabase.PlanStatus.MISSED.getId(), 0,
                        getResources().getString(R.string.status_missed)),
                new PopupMenu2.OptionItem(AppDatabase.PlanStatus.PAUSED.getId(), 0,
                        getResources().getString(R.string.status_paused)),
                new PopupMenu2.OptionItem(AppDatabase.PlanStatus.ALL.getId(), 0,
                        getResources().getString(R.string.status_all)),
        };
        PopupMenu2 popupMenu = new PopupMenu2(view, menuItems);
        popupMenu.show(new PopupMenu2.PopupMenuListener() {
            @Override
            public void onSelect(PopupMenu2.OptionItem option) {
                applyStatus(AppDatabase.PlanStatus.fromId(option.id));
                // 持久化保存状态
                AppSettings.saveStatusFilter(option.id);
            }
        });
    }
}
