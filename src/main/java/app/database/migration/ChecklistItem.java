/*
 * Holds one checklist entry of a kanban card as public fields, and converts it to a positional
 * JSON array, to a ContentValues row keyed by column name, and into a field-by-field copy.
 * toJsonArray and fromJsonArray use the same fixed 26-slot order, and toContentValues writes those
 * same 26 fields, so a new persisted field must be added to all three and to clone. A status of 0
 * means done, and setStatus stamps or clears doneDate to match. A positive focusId makes the start
 * come from focusId and makes finished depend on notifyFlag. The TaskRecord accessors reuse
 * existing fields instead of having their own.
 */
package app.database.migration;

import android.content.ContentValues;

import app.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import task.TaskRecord;

import org.json.JSONArray;

public class ChecklistItem implements Cloneable, JsonConvertible, TaskRecord {

  public static long lastId = -1;

  /**
   * These display fields live only in memory: clone copies them, but neither the JSON array nor
   * toContentValues includes them.
   */
  public String boardName = "", listName = "", cardName = "";
  public int sortOrder = 0;
  public String groupKey = "";
  
  public long itemId = 0, kanbanId = 0, listId = 0, cardId = 0, checklistId = 0;
  public String name = "";
  public int status = 1, priority = 0;
  /**
   * -1 is the "no reminder" value that hasRemindTime tests; setChecked, copyBasicsInto and
   * resetReminder all set it back to -1.
   */
  public long remindTime = -1;
  public String rrule = "";
  public long eventId = 0, reminderId = 0;
  public int customOrder = Integer.MAX_VALUE;
  public long lastModified = 0;
  public String notificationUuid = "";
  public int costSeconds = 0;
  public int alarmId = 0;
  /**
   * Epoch milliseconds written by setStatus(0) and reset to 0 by any other status.
   */
  public long doneDate = 0;

  public long dtStart = 0, dtEnd = 0, lastDate = 0, duration = 0;

  public String rDate = "";

  public String exDate = "";

  /**
   * Defaults to 1, and is also what getCreatedAt and setCreatedAt read and write.
   */
  public long instanceCount = 1;
  public long archived = 0;
  /**
   * Each instance gets a new random value, and neither serialization nor clone carries it over, so
   * a clone has a different uuid.
   */
  public UUID uuid = UUID.randomUUID();
  public int syncState = 0;
  /**
   * When it is positive, the item counts as focused: getEffectiveStart returns it, and isFinished
   * checks notifyFlag instead of status.
   */
  public long focusId = 0;
  /**
   * Inverted flag: setNotifyFlag(true) stores 0, which isFinished reads as finished for a focused
   * item.
   */
  public int notifyFlag = 1;

  public ChecklistItem() {
  }

  /**
   * Only name and priority carry over. The target becomes pending with no reminder and the last
   * sort position, and its other fields, doneDate included, stay as they were because status is
   * set directly and not through setStatus.
   */
  public static void copyBasicsInto(ChecklistItem source, ChecklistItem target) {
    target.name = source.name;
    target.status = 1;
    target.priority = source.priority;
    target.remindTime = -1;
    target.rrule = "";
    target.eventId = 0;
    target.reminderId = 0;
    target.customOrder = Integer.MAX_VALUE;
  }

  public boolean hasRemindTime() {
    return this.remindTime != -1;
  }

  /**
   * Works on a clone, so the receiver keeps its own focusId.
   */
  public ChecklistItem withFocusId(long fid) {
    ChecklistItem item = clone();
    item.focusId = fid;
    return item;
  }

  // status 0 means done, 1 means pending
  public boolean isDone() {
    return status == 0;
  }

  /**
   * For example, with focusId 5, notifyFlag 0 and status 1 this returns true; with focusId 0 the
   * same item returns false.
   */
  public boolean isFinished() {
    if(isFocused()) {
      return notifyFlag == 0;
    }
    return status == 0;
  }

  public boolean isRecurringWithoutLastDate() {
    return dtStart > 0 && lastDate == 0;
  }

  public boolean isFocused() {
    return focusId > 0;
  }

  public boolean isRecurringWithoutEnd() {
    return dtStart > 0 && dtEnd == 0;
  }

  public boolean hasNoStart() {
    return this.dtStart == 0;
  }

  /**
   * Checking clears only remindTime and not alarmId, eventId or notificationUuid. Unchecking does
   * not bring back a reminder.
   */
  public void setChecked(boolean checked) {
    setStatus(checked ? 0 : 1);
    if(isDone()) {
      remindTime = -1;
    }
  }

  public void setNotifyFlag(boolean flag) {
    this.notifyFlag = flag ? 0 : 1;
  }

  /**
   * Any nonzero status counts as not done here and zeroes doneDate.
   */
  public void setStatus(int status) {
    this.status = status;
    if (status == 0) {
      this.doneDate = (new Date()).getTime();
    } else {
      this.doneDate = 0;
    }
  }

  public long getEffectiveStart() {
    return isFocused() ? focusId : dtStart;
  }

  /**
   * TaskRecord mapping: note is rrule, title is exDate, label is rDate, priority is remindTime,
   * start is lastDate, createdAt is instanceCount, updatedAt is dtStart, end is dtEnd and duration
   * is duration.
   */
  @Override
  public void setNote(String note) {
    this.rrule = note;
  }

  @Override
  public long getCreatedAt() {
    return this.instanceCount;
  }

  @Override
  public long getUpdatedAt() {
    return this.dtStart;
  }

  /**
   * Slot order has to match fromJsonArray exactly. Any exception is logged and null is returned
   * instead of an array.
   */
  @Override
  public JSONArray toJsonArray() {
    try {
      JSONArray a = new JSONArray();
      a.put(this.itemId);
      a.put(this.kanbanId);
      a.put(this.listId);
      a.put(this.cardId);
      a.put(this.checklistId);
      a.put(this.name);
      a.put(this.status);
      a.put(this.priority);
      a.put(this.remindTime);
      a.put(this.rrule);
      a.put(this.eventId);
      a.put(this.reminderId);
      a.put(this.customOrder);
      a.put(this.lastModified);
      a.put(this.notificationUuid);
      a.put(this.costSeconds);
      a.put(this.alarmId);
      a.put(this.doneDate);
      a.put(this.dtStart);
      a.put(this.dtEnd);
      a.put(this.lastDate);
      a.put(this.duration);
      a.put(this.rDate);
      a.put(this.exDate);
      a.put(this.instanceCount);
      a.put(this.archived);

      return a;
    } catch (Exception e) {
      Logger.d("KbChecklistItem", "toJsonArray: e = " + e, e);
    }
    return null;
  }

  /**
   * A start with no last date always counts as due. Otherwise, with lastDate 2000, a d of 1500
   * gives true and a d of 2500 gives false.
   */
  @Override
  public boolean isDueBefore(Date d) {
    return isRecurringWithoutLastDate() || d.getTime() < this.lastDate;
  }

  @Override
  public long getPriority() {
    return this.remindTime;
  }

  @Override
  public void setTitle(String t) {
    this.exDate = t;
  }

  @Override
  public long getDuration() {
    return this.duration;
  }

  @Override
  public long getId() {
    return this.itemId;
  }

  @Override
  public String getTitle() {
    return this.exDate;
  }

  @Override
  public String getNote() {
    return this.rrule;
  }

  /**
   * Reads slots in order and assigns each one only if the array is long enough, so a 6-element
   * array sets the five ids and name and leaves the rest unchanged. A null or empty array gives
   * false. A type error partway through is logged, keeps the fields already read, and still gives
   * true.
   */
  @Override
  public boolean fromJsonArray(JSONArray a) {

    if (a == null || a.length() == 0) {
      return false;
    }

    try {
      int i = 0;

      if (i < a.length()) {
        this.itemId = a.getLong(i);
        i++;
      }

      if (i < a.length()) {
        this.kanbanId = a.getLong(i);
        i++;
      }

      if (i < a.length()) {
        this.listId = a.getLong(i);
        i++;
      }

      if (i < a.length()) {
        this.cardId = a.getLong(i);
        i++;
      }

      if (i < a.length()) {
        this.checklistId = a.getLong(i);
        i++;
      }

      if (i < a.length()) {
        this.name = a.getString(i);
        i++;
      }

      if (i < a.length()) {
        this.status = a.getInt(i);
        i++;
      }

      if (i < a.length()) {
        this.priority = a.getInt(i);
        i++;
      }

      if (i < a.length()) {
        this.remindTime = a.getLong(i);
        i++;
      }

      if (i < a.length()) {
        this.rrule = a.getString(i);
        i++;
      }

      if (i < a.length()) {
        this.eventId = a.getLong(i);
        i++;
      }

      if (i < a.length()) {
        this.reminderId = a.getLong(i);
        i++;
      }

      if (i < a.length()) {
        this.customOrder = a.getInt(i);
        i++;
      }

      if (i < a.length()) {
        this.lastModified = a.getLong(i);
        i++;
      }

      if (i < a.length()) {
        this.notificationUuid = a.getString(i);
        i++;
      }

      if (i < a.length()) {
        this.costSeconds = a.getInt(i);
        i++;
      }

      if (i < a.length()) {
        this.alarmId = a.getInt(i);
        i++;
      }

      if (i < a.length()) {
        this.doneDate = a.getLong(i);
        i++;
      }

      if (i < a.length()) {
        this.dtStart = a.getLong(i);
        i++;
      }

      if (i < a.length()) {
        this.dtEnd = a.getLong(i);
        i++;
      }

      if (i < a.length()) {
        this.lastDate = a.getLong(i);
        i++;
      }

      if (i < a.length()) {
        this.duration = a.getLong(i);
        i++;
      }

      if (i < a.length()) {
        this.rDate = a.getString(i);
        i++;
      }

      if (i < a.length()) {
        this.exDate = a.getString(i);
        i++;
      }

      if (i < a.length()) {
        this.instanceCount = a.getLong(i);
        i++;
      }

      // Read as an int and widened into the long field.
      if (i < a.length()) {
        this.archived = a.getInt(i);
      }

    } catch (Exception e) {
      Logger.d("KbChecklistItem", "fromJsonArray: e = " + e, e);
    }

    return true;
  }

  @Override
  public void setStart(long s) {
    this.lastDate = s;
  }

  @Override
  public void setLabel(String l) {
    this.rDate = l;
  }

  @Override
  public void setEnd(long e) {
    this.dtEnd = e;
  }

  @Override
  public void setCreatedAt(long t) {
    this.instanceCount = t;
  }

  @Override
  public void setUpdatedAt(long t) {
    this.dtStart = t;
  }

  @Override
  public long getStart() {
    return this.lastDate;
  }

  @Override
  public void setPriority(long p) {
    this.remindTime = p;
  }

  @Override
  public long getEnd() {
    return this.dtEnd;
  }

  @Override
  public void setDuration(long d) {
    this.duration = d;
  }

  @Override
  public String getLabel() {
    return this.rDate;
  }

  /**
   * Unlinks every reminder reference but leaves status and doneDate alone.
   */
  public void resetReminder() {
    remindTime = -1;
    alarmId = 0;
    eventId = 0;
    reminderId = 0;
    notificationUuid = "";
  }

  /**
   * Builds a new object instead of calling super.clone. It copies every instance field except uuid
   * and syncState, so the copy has its own random uuid and a syncState of 0.
   */
  @Override
  public ChecklistItem clone() {
    ChecklistItem item = new ChecklistItem();
    item.itemId = itemId;
    item.kanbanId = kanbanId;
    item.listId = listId;
    item.cardId = cardId;
    item.checklistId = checklistId;
    item.name = name;
    item.status = status;
    item.priority = priority;
    item.remindTime = remindTime;
    item.rrule = rrule;
    item.eventId = eventId;
    item.reminderId = reminderId;
    item.customOrder = customOrder;
    item.lastModified = lastModified;
    item.notificationUuid = notificationUuid;
    item.costSeconds = costSeconds;
    item.alarmId = alarmId;
    item.doneDate = doneDate;
    item.dtStart = dtStart;
    item.dtEnd = dtEnd;
    item.lastDate = lastDate;
    item.duration = duration;
    item.rDate = rDate;
    item.exDate = exDate;
    item.instanceCount = instanceCount;
    item.archived = archived;
    item.boardName = boardName;
    item.listName = listName;
    item.cardName = cardName;
    item.sortOrder = sortOrder;
    item.groupKey = groupKey;
    item.focusId = focusId;
    item.notifyFlag = notifyFlag;
    return item;
  }

  /**
   * Keys are database column names for the same 26 fields the JSON array carries. The in-memory
   * display fields, uuid, syncState, focusId and notifyFlag are left out.
   */
  public ContentValues toContentValues() {
    ContentValues v = new ContentValues();
    v.put("Id", this.itemId);
    v.put("KanbanId", this.kanbanId);
    v.put("ListId", this.listId);
    v.put("CardId", this.cardId);
    v.put("ChecklistId", this.checklistId);
    v.put("Name", this.name);
    v.put("Status", this.status);
    v.put("Priority", this.priority);
    v.put("RemindTime", this.remindTime);
    v.put("Rrule", this.rrule);
    v.put("EventId", this.eventId);
    v.put("ReminderId", this.reminderId);
    v.put("CustomOrder", this.customOrder);
    v.put("LastModified", this.lastModified);
    v.put("NotificationUUID", this.notificationUuid);
    v.put("CostSeconds", this.costSeconds);
    v.put("AlarmId", this.alarmId);
    v.put("DoneDate", this.doneDate);
    v.put("DtStart", this.dtStart);
    v.put("DtEnd", this.dtEnd);
    v.put("LastDate", this.lastDate);
    v.put("Duration", this.duration);
    v.put("RDate", this.rDate);
    v.put("ExDate", this.exDate);
    v.put("InstanceCount", this.instanceCount);
    v.put("Archived", this.archived);
    return v;
  }
  
  /**
   * Gives the reminder's hour and minute in the default locale, for example "14:05", and null once
   * the item is finished or has no reminder.
   */
  public String formatRemindTime() {
    if (isReminderActive()) {
      SimpleDateFormat f = new SimpleDateFormat("HH:mm", Locale.getDefault());
      return f.format(new Date(this.remindTime));
    }
    return null;
  }

  /**
   * For a focused item, finished comes from notifyFlag, so a pending status alone does not keep
   * the reminder active.
   */
  public boolean isReminderActive() {
    return !isFinished() && hasRemindTime();
  }
}
