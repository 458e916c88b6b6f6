/*
 * Holds the chart mode as LiveData, starting at None; setState replaces it and notifies observers,
 * and it must run on the main thread because it uses setValue.
 */
package com.selnoza.supermemory.ui.main.chart;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * 图表模式状态
 */
public class ChartViewModel extends ViewModel {

    public enum ChartMode {
        None,
        Plan,
        Kanban;

        public static ChartMode[] allModes() {
            return new ChartMode[]{None, Plan, Kanban};
        }
    }

    public MutableLiveData<ChartMode> state = new MutableLiveData<>(ChartMode.None);

    public MutableLiveData<ChartMode> getState() {
        return state;
    }

    public void setState(ChartMode mode) {
        state.setValue(mode);
    }
}
