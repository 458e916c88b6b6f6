/*
 * Holds one busy flag, false at start, that PopFragment observes and the calendar child sets;
 * setValue requires the main thread.
 */
package com.selnoza.supermemory.java.ui.main.pop;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class PopViewModel extends ViewModel {
    public MutableLiveData<Boolean> busy = new MutableLiveData<>(Boolean.FALSE);

    public LiveData<Boolean> getBusy() {
        return busy;
    }

    public void setBusy(boolean b) {
        busy.setValue(b);
    }
}
