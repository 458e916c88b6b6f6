/*
 * Holds the selected category as LiveData starting at 0. BestPracticeActivity writes it, and
 * BestPracticeFragment observes it. setValue must run on the main thread.
 */
package com.selnoza.supermemory.ui.main.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class BestPracticeViewModel extends ViewModel {

    public MutableLiveData<Integer> categoryLiveData = new MutableLiveData(0);

    public LiveData<Integer> getCategoryLiveData() {
        return categoryLiveData;
    }

    public void setCategory(int category) {
        categoryLiveData.setValue(category);
    }
}
