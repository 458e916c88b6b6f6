/*
 * Holds the board's view mode as LiveData, starting from the saved setting, and saves each change
 * so the next session starts from it.
 */
package com.selnoza.supermemory.ui.kanban;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import session.AppSettings;

public class KanbanViewModel extends ViewModel {
    public MutableLiveData<Integer> viewMode = new MutableLiveData<>(AppSettings.getSavedViewMode());

    public LiveData<Integer> getViewMode() {
        return viewMode;
    }

    public void setViewMode(int mode) {
        // LiveData.setValue must be called on the main thread, so setViewMode is as well.
        viewMode.setValue(mode);
        // Mode 2 is saved as mode 1
        if (mode == 2) {
            // After choosing 2, the live value stays 2 but a new view model starts from 1.
            AppSettings.saveViewMode(1);
        } else {
            AppSettings.saveViewMode(mode);
        }
    }
}
