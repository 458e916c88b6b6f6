/*
 * Lazily loads all focus records once into a LiveData that every observer shares for the
 * ViewModel's lifetime.
 */
package com.selnoza.supermemory.java.ui.main.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.database.migration.AppDbManager;
import app.database.migration.FocusRecord;
import app.util.BackgroundExecutor;

import java.util.List;

/**
 * Holds the stored focus records; they are read in the background on the first request.
 */
public class FocusHistoryViewModel extends ViewModel {
    private MutableLiveData<List<FocusRecord>> records;

    public LiveData<List<FocusRecord>> getRecords() {
        // Only the first call creates the LiveData and starts the load; later calls return the
        // same object without reading again.
        if (records == null) {
            records = new MutableLiveData<>();
            // postValue is used because the value is set from the background thread.
            BackgroundExecutor.getInstance().execute(() -> records.postValue(AppDbManager.getAllFocusRecords()));
        }
        return records;
    }
}
