/*
 * Holds the kanban screen's mode as LiveData, seeded from AppConfig. setMode publishes and
 * persists each change, and setValue requires the main thread.
 */
package com.selnoza.supermemory.java.ui.kanban;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import config.AppConfig;

public class KanbanViewModel extends ViewModel {
    public MutableLiveData mode = new MutableLiveData<>(AppConfig.getLatestShownKanbanFragment());

    public LiveData getMode() {
        return mode;
    }

    public void setMode(int newMode) {
        mode.setValue(newMode);

        // Mode 2 is not remembered; it is stored as mode 1 instead.
        if (newMode == 2) {
            AppConfig.setLatestShownKanbanFragment(1);
        } else {
            AppConfig.setLatestShownKanbanFragment(newMode);
        }
    }
}
