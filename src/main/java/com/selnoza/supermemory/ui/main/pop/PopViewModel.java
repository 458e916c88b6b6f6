/*
 * Carries a one-flag signal from PopCalendarFragment to PopFragment. requestRefresh sets
 * refreshEvent, and PopFragment swaps the child view when it sees true.
 */
package com.selnoza.supermemory.ui.main.pop;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class PopViewModel extends ViewModel {
    public MutableLiveData<Boolean> refreshEvent = new MutableLiveData<>(false);

    public LiveData<Boolean> getRefreshEvent() {
        return refreshEvent;
    }

    public void requestRefresh(boolean all) {
        refreshEvent.setValue(all); // Ask PopFragment to switch the view mode
    }
}
