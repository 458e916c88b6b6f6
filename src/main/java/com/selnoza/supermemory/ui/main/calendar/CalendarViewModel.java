/*
 * Holds the calendar screen's shared selection state as observable values: whether the calendar is
 * expanded, whether a day was clicked, and which day is selected. The adapters in this package
 * write the clicked flag and the selected day on taps, selection changes and page changes.
 * getSelectedDate turns that state into plain numbers and falls back to today when no day is
 * selected.
 */
package com.selnoza.supermemory.ui.main.calendar;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.calendar2.CalendarDay;
import app.util.Utilities;

public class CalendarViewModel extends ViewModel {
    public MutableLiveData<Boolean> expandedLive;
    public MutableLiveData<Boolean> selectedLive;
    public MutableLiveData<CalendarDay> selectedDayLive;

    /**
     * All three values start with a value (false, false, null), so getValue on either flag never
     * returns null before the first write.
     */
    public CalendarViewModel() {
        expandedLive = new MutableLiveData<>(false);
        selectedLive = new MutableLiveData<>(false);
        selectedDayLive = new MutableLiveData<>(null);
    }

    public MutableLiveData<Boolean> getDayClicked() {
        return selectedLive;
    }

    public MutableLiveData<CalendarDay> getSelectedDay() {
        return selectedDayLive;
    }

    /**
     * The result is {year, month, day} in both branches. With no selected day it copies the first
     * three parts that Utilities.toDateTimeParts gives for the current time. Otherwise it reads
     * the selected day's fields.
     */
    public int[] getSelectedDate() {
        CalendarDay day = selectedDayLive.getValue();
        if (day == null) {
            int[] date = new int[3];
            int[] today = Utilities.toDateTimeParts(Utilities.currentTime());
            date[0] = today[0];
            date[1] = today[1];
            date[2] = today[2];
            return date;
        }
        else
            return new int[]{day.year, day.month, day.day};
    }

    public void setSelected(boolean selected){
        selectedLive.setValue(selected);
    }

    public void setSelectedDay(CalendarDay selectedDay) { selectedDayLive.setValue(selectedDay); }

}
