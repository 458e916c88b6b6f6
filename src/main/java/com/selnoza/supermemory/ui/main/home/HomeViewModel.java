/*
 * Holds one integer status, starting at 0, in LiveData that setStatus replaces and observers read
 * through getLiveData.
 */
package com.selnoza.supermemory.ui.main.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {

    public MutableLiveData<Integer> liveData = new MutableLiveData<>(0);

    public LiveData<Integer> getLiveData() {
        return liveData;
    }

    public void setStatus(int status) {
        liveData.setValue(status);
    }
}
