/*
 * Holds one integer count for the home screen, starting at 0, exposed as LiveData through getCount
 * while the field itself stays publicly mutable.
 */
package com.selnoza.supermemory.java.ui.main.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {

    public MutableLiveData<Integer> count;

    public LiveData<Integer> getCount() {
        return count;
    }

    public HomeViewModel() {
        count = new MutableLiveData<>(0);
    }
}
