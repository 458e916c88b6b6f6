/*
 * Holds the plan list filter state as LiveData in a ViewModel scoped to the activity, so the
 * filter fragment writes it and observers read it across view recreation. Setters use setValue, so
 * they must be called on the main thread, and each call notifies active observers even when the
 * value repeats. Status and category start from AppSettings; the rest start from fixed defaults.
 */
package com.selnoza.supermemory.ui.main.plan;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import w2.AppSettings;
import x2.AppDatabase.PlanCategory;
import x2.AppDatabase.PlanStatus;

public class PlanListViewModel extends ViewModel {
    /**
     * No initializer, so it is 0 and the initial date range is 0 to Long.MAX_VALUE; the static
     * defaults are read when each instance builds its LiveData.
     */
    private static long defaultStartDate;
    private static long defaultEndDate = Long.MAX_VALUE; // The distant future
    private static String defaultQuery = "";

    private MutableLiveData<Boolean> applyRequestLive = new MutableLiveData<>(false);
    /**
     * Starts true so the filter bar is visible when the fragment first observes it.
     */
    private MutableLiveData<Boolean> loadingLive = new MutableLiveData<>(true);
    private MutableLiveData<Boolean> expandRequestLive = new MutableLiveData<>(false);
    private MutableLiveData<Boolean> collapseRequestLive = new MutableLiveData<>(false);
    /**
     * Stays 0 until the fragment publishes a picked category id.
     */
    private MutableLiveData<Long> categoryIdLive = new MutableLiveData<>(Long.valueOf(0));
    private MutableLiveData<Pair<Long, Long>> dateRangeLive =
            new MutableLiveData<>(new Pair<>(defaultStartDate, defaultEndDate));
    // 是否启用过滤，默认开启
    private MutableLiveData<Boolean> filterEnabledLive = new MutableLiveData<>(new Boolean(true));
    private MutableLiveData<PlanCategory> categoryLive =
            new MutableLiveData<>(PlanCategory.fromValue(AppSettings.getPlanListCategory()));
    /**
     * Status and category are read from AppSettings once, when the instance is created.
     */
    private MutableLiveData<PlanStatus> statusLive =
            new MutableLiveData<>(PlanStatus.fromValue(AppSettings.getPlanListStatus()));
    private MutableLiveData<String> queryLive = new MutableLiveData<>(defaultQuery);

    public void setCategory(PlanCategory v) {
        categoryLive.setValue(v);
    }

    public LiveData<PlanCategory> getCategoryLiveData() {
        return categoryLive;
    }

    public void setCategoryId(long v) {
        categoryIdLive.setValue(v);
    }

    public void setStatus(PlanStatus v) {
        statusLive.setValue(v);
    }

    public LiveData<PlanStatus> getStatusLiveData() {
        return statusLive;
    }

    public boolean isFilterEnabled() {
        // Unboxes the stored Boolean, which starts true.
        return filterEnabledLive.getValue();
    }

    public void setFilterEnabled(boolean v) {
        filterEnabledLive.setValue(v);
    }

    public void setDateRange(Pair<Long, Long> v) {
        dateRangeLive.setValue(v);
    }

    public LiveData<Pair<Long, Long>> getDateRangeLiveData() {
        return dateRangeLive;
    }

    public LiveData<Boolean> getExpandRequestLiveData() {
        return expandRequestLive;
    }

    public void requestExpand(boolean v) {
        expandRequestLive.setValue(v);
    }

    public LiveData<Boolean> getCollapseRequestLiveData() {
        return collapseRequestLive;
    }

    public void requestCollapse(boolean v) {
        collapseRequestLive.setValue(v);
    }

    public String getQuery() {
        return queryLive.getValue();
    }

    public void setQuery(String v) {
        queryLive.setValue(v);
    }

    public LiveData<Boolean> getLoadingLiveData() {
        return loadingLive;
    }

    public void setLoading(boolean v) {
        loadingLive.setValue(v);
    }

    /**
     * Both date getters read the pair last set by setDateRange: second for the end, first for the
     * start.
     */
    public long getEndDate() {
        return dateRangeLive.getValue().second;
    }

    public long getStartDate() {
        return dateRangeLive.getValue().first;
    }

    public LiveData<Boolean> getApplyRequestLiveData() {
        return applyRequestLive;
    }

    /**
     * Writes true or false; LiveData dispatches on every setValue, so a second true still reaches
     * observers.
     */
    public void requestApply(boolean v) {
        if (v) applyRequestLive.setValue(true);
        else applyRequestLive.setValue(false);
    }
}
