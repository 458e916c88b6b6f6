/*
 * Shares notification state between the fragment and its host activity. The message LiveData
 * starts at null, which keeps the fragment's banner hidden, and the action LiveData starts at None
 * and receives Clicked when the fragment's message is tapped. Both setters use setValue, which
 * LiveData requires to run on the main thread.
 */
package com.selnoza.supermemory.java.ui.main.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class NotificationViewModel extends ViewModel {
    public enum Destination {
        None,
        KbCollectionFragment,
        KbKanbansFragment,
        KbLibraryFragment,
        KbArchiveFragment,
        PlanListFragment,
        UnifiedCalendarFragment,
        ChartPlanFragment,
        ChartChecklistFragment,
        MineFragment,
    }

    public enum MessageAction {
        None,
        Clicked,
        Cancelled
    }

    /**
     * Message carried to the fragment; the fragment reads its text and shows it as spanned markup.
     */
    public static class Message2 {
        public int type;
        public String text;
        public Destination destination;

        public Message2(int type, String text, Destination destination) {
            this.type = type;
            this.text = text;
            this.destination = destination;
        }
    }

    public MutableLiveData<Message2> messageLiveData = new MutableLiveData<>(null);
    public MutableLiveData<MessageAction> actionLiveData = new MutableLiveData<>(MessageAction.None);

    public Message2 getMessage() {
        // Returns null both when the field is null and when no message has been set.
        if (messageLiveData == null) return null;
        return messageLiveData.getValue();
    }

    public MutableLiveData<MessageAction> getActionLiveData() {
        return actionLiveData;
    }

    public MutableLiveData<Message2> getMessageLiveData() {
        return messageLiveData;
    }

    public void setAction(MessageAction action) {
        actionLiveData.setValue(action);
    }

    public void setMessage(Message2 message) {
        messageLiveData.setValue(message);
    }
}
