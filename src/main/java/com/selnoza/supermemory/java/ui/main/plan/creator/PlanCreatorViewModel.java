/*
 * Holds plan-creator state as public fields that fragments read and write directly; only count and
 * loading are also exposed as LiveData. Because fragments obtain it through an activity-scoped
 * provider, the state outlives each fragment's view.
 */
package com.selnoza.supermemory.java.ui.main.plan.creator;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import plan.StudyPlan;

public class PlanCreatorViewModel extends ViewModel {
    public int type = 1;
    public int count = 1;
    public int defaultCount = 1;
    public int pendingValue = 0;
    public StudyPlan memoryPlan;
    public List<StudyPlan> records = new ArrayList<>();
    public boolean saved = false;
    /**
     * Mirrors the type-one checkbox; selectType clears it when type two is chosen.
     */
    public boolean checkboxChecked = false;
    public boolean startTimeDefaulted = false;

    public MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    /**
     * Seeded from count's initial value; it stays in step only when count changes through
     * setCount.
     */
    public MutableLiveData<Integer> countData = new MutableLiveData<>(count);

    public int getCount() {
        return count;
    }

    public LiveData<Integer> getCountData() {
        return countData;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    /**
     * Writing count directly skips observers, so this setter updates both. LiveData.setValue must
     * run on the main thread.
     */
    public void setCount(int count) {
        this.count = count;
        this.countData.setValue(count);
    }

    public void setLoading(boolean val) {
        this.loading.setValue(val);
    }

    /**
     * A step that returns false from canLeave asks to stay; the types fragment does so when it
     * shows its confirm dialog.
     */
    public interface PlanCreatorCallback {
        boolean canLeave();
        Fragment asFragment();
    }
}
