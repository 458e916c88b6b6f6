/*
 * Stores the plan list's filter and UI flags as LiveData: selected category, date range, show-all,
 * sort order, status filter, keyword and busy, enabled, dirty and refreshing flags. Callers read
 * current values through getters and watch some flags through LiveData getters. isDefaultFilter
 * compares every filter with its default. Setters use setValue, so they must be called on the main
 * thread.
 */
package com.selnoza.supermemory.java.ui.main.plan;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.util.Logger;

import config.AppConfig;

import app.database.migration.AppDbManager;

public class PlanListViewModel extends ViewModel {
    static private String TAG = "PlanListViewModel";

    /**
     * Defaults span 0 to Long.MAX_VALUE; isDefaultFilter treats exactly this pair as no range
     * filter.
     */
    static final long DEFAULT_RANGE_START = 0;
    static final long DEFAULT_RANGE_END = Long.MAX_VALUE;
    static final String DEFAULT_KEYWORD = "";

    private final MutableLiveData<Long> selectedId = new MutableLiveData<>(0L);
    private final MutableLiveData<Pair<Long, Long>> range = new MutableLiveData<>(new Pair<>(DEFAULT_RANGE_START, DEFAULT_RANGE_END));
    private final MutableLiveData<Boolean> showAll = new MutableLiveData<>(true);
    /**
     * Sort and status start from codes stored in AppConfig, so they may not match CREATION_ASC and
     * ONGOING. In that case isDefaultFilter returns false from the start.
     */
    private final MutableLiveData<AppDbManager.PlanSort> sortOrder =
            new MutableLiveData<>(AppDbManager.PlanSort.fromCode(AppConfig.getPlanFilterOrderOrDefault()));
    private final MutableLiveData<AppDbManager.PlanStatus> statusFilter =
            new MutableLiveData<>(AppDbManager.PlanStatus.fromCode(AppConfig.getPlanFilterStatusOrDefault()));
    private final MutableLiveData<Boolean> busy = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> enabled = new MutableLiveData<>(true);
    private final MutableLiveData<Boolean> dirty = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> refreshing = new MutableLiveData<>(false);
    private final MutableLiveData<String> keyword = new MutableLiveData<>(DEFAULT_KEYWORD);

    /**
     * Returns true only when the selected id is 0, the range is the full default, showAll is true,
     * sort is CREATION_ASC, status is ONGOING and the keyword is "". For example, a keyword of "a"
     * makes it false, and the fragment then shows its hint icon.
     */
    public boolean isDefaultFilter() {
        boolean ret = true;
        if (selectedId != null) {
            ret &= Long.valueOf(0).equals(selectedId.getValue());
        } else {
            return false;
        }
        if (range.getValue() != null) {
            ret &= range.getValue().first.equals(PlanListViewModel.DEFAULT_RANGE_START)
                    && range.getValue().second.equals(PlanListViewModel.DEFAULT_RANGE_END);
        } else {
            return false;
        }
        if (showAll != null) {
            ret &= showAll.getValue();
        } else {
            return false;
        }
        if (sortOrder != null) {
            ret &= sortOrder.getValue() == AppDbManager.PlanSort.CREATION_ASC;
        } else {
            return false;
        }
        if (statusFilter != null) {
            ret &= statusFilter.getValue() == AppDbManager.PlanStatus.ONGOING;
        } else {
            return false;
        }
        if (keyword != null) {
            ret &= (PlanListViewModel.DEFAULT_KEYWORD.equals(keyword.getValue()));
        } else {
            return false;
        }
        return ret;
    }

    public long getRangeStart() {
        return range.getValue().first;
    }

    public long getRangeEnd() {
        return range.getValue().second;
    }

    public LiveData<Pair<Long, Long>> getRangeLiveData() {
        return range;
    }

    public LiveData<AppDbManager.PlanSort> getSortOrderLiveData() {
        return sortOrder;
    }

    public LiveData<AppDbManager.PlanStatus> getStatusFilterLiveData() {
        return statusFilter;
    }

    public LiveData<Boolean> getEnabledLiveData() {
        return enabled;
    }

    public LiveData<Boolean> getDirtyLiveData() {
        return dirty;
    }

    public LiveData<Boolean> getRefreshingLiveData() {
        return refreshing;
    }

    /**
     * Unboxes the stored Long; it starts at 0, and setSelectedId only stores primitives.
     */
    public long getSelectedId() {
        return selectedId.getValue();
    }

    public void setBusy(boolean status) {
        if (status) {
            busy.setValue(true);
        } else {
            busy.setValue(false);
        }
    }

    public void setSortOrder(AppDbManager.PlanSort value) {
        sortOrder.setValue(value);
    }

    public void setSelectedId(long planId) {
        Logger.info(TAG, "id = " + planId);
        selectedId.setValue(planId);
    }

    /**
     * true makes the fragment's observer reload plans; false only refreshes its hint icon.
     */
    public void setRefreshing(boolean status) {
        refreshing.setValue(status);
    }

    public void setKeyword(String word) {
        keyword.setValue(word);
    }

    /**
     * Returns the raw value; the fragment trims it before choosing between fetch and search.
     */
    public String getKeyword() {
        return keyword.getValue();
    }

    public void setShowAll(boolean status) {
        showAll.setValue(status);
    }

    public void setStatusFilter(AppDbManager.PlanStatus status) {
        statusFilter.setValue(status);
    }

    /**
     * Takes a raw Pair. getRangeStart and getRangeEnd unbox first and second as long, so both must
     * be Long values.
     */
    public void setRange(Pair range) {
        this.range.setValue(range);
    }

    public void setDirty(boolean status) {
        this.dirty.setValue(status);
    }
}
