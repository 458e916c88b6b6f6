/*
 * Holds a LiveData view mode, starting at None, that observers can watch and setMode replaces.
 */
package com.selnoza.supermemory.java.ui.main.chart;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ChartViewModel extends ViewModel {
    public enum ViewMode {
        None, Plan, Kanban;
        public static ViewMode[] all() {
            return new ViewMode[]{None, Plan, Kanban};
        }
    }

    public MutableLiveData<ViewMode> mode =
            new MutableLiveData<>(ViewMode.None);

    public MutableLiveData<ViewMode> getMode() {
        return mode;
    }

    public void setMode(ViewMode mode) {
        this.mode.setValue(mode);
    }
}
