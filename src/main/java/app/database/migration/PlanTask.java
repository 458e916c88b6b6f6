/*
 * Mutable record for one task of a plan that moves between three forms. toContentValues keys its
 * stored fields by the column-name constants, toJsonArray and fromJsonArray use a fixed positional
 * layout, and toString prints the fields with labels. A second group of fields is left out of
 * those methods; loadExtraInfo fills several of them from the plan, category and task DAOs, and
 * formatRemaining reads remainingMillis. Schedule state lives in scheduleId, which hasSchedule and
 * isScheduleNone test and which resetSchedule and clearNotification reset.
 */
package app.database.migration;

import android.content.ContentValues;
import android.content.Context;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;

import app.util.Logger;
import app.util.Utilities;

import com.selnoza.supermemory.R;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;

public class PlanTask implements Cloneable, JsonConvertible {
	/**
	 * Column names, used as ContentValues keys in toContentValues and as labels in toString.
	 */
	public static final String Id = "Id";
	public static final String PlanId = "PlanId";
	public static final String DateTime = "DateTime";
	public static final String Comment = "Comment";
	public static final String Material = "Material";
	public static final String ScheduleId = "ScheduleId";
	public static final String EventId = "EventId";
	public static final String ReminderId = "ReminderId";
	public static final String NotificationUUID = "NotificationUUID";
	public static final String NotifyEarlier = "NotifyEarlier";
	public static final String NotifyLater = "NotifyLater";
	public static final String NotifyLaterCount = "NotifyLaterCount";
	public static final String Rate = "Rate";
	public static final String MillisecondsUsed = "MillisecondsUsed";
	public static final String LastModified = "LastModified";

	public long taskId;
	public long planId; // Id of the associated plan
	public long dateTime;
	public String comment; // html
	public String material;
	public int scheduleId;
	public long eventId;
	public long reminderId;
	public String notificationUuid;
	public long notifyEarlier;
	public long notifyLater;
	public int notifyLaterCount;
	public int rate;
	public long millisecondsUsed;
	public long lastModified;

	public static long lastId = -1;

	/**
	 * A fresh random UUID for each constructed instance; clone() copies the reference, so clones
	 * share it.
	 */
	public UUID uuid = UUID.randomUUID();

	/**
	 * -1 makes formatRemaining return an empty string.
	 */
	public long remainingMillis;
	public long sequence;
	public boolean completed;
	/**
	 * scheduleType, planTitle, planOrder and taskOrder are set by loadExtraInfo, not read from
	 * storage.
	 */
	public int scheduleType;
	public String planTitle;
	public int planOrder;
	public int taskOrder;

	public PlanTask() {
		taskId = 0;
		planId = 0;
		dateTime = 0;
		comment = "";
		material = "";
		// -1 is the unscheduled default; hasSchedule is false for -1, 0 and -2.
		scheduleId = -1;
		eventId = -1;
		reminderId = -1;
		notificationUuid = "";
		notifyEarlier = 0;
		notifyLater = 0;
		notifyLaterCount = 0;
		rate = 0;
		millisecondsUsed = 0;
		lastModified = 0;
		sequence = 0;
		completed = false;
		scheduleType = 0;
		planTitle = null;
		planOrder = 0;
		taskOrder = 0;
	}

	public void resetSchedule() {
		scheduleId = -1;
	}

	// Falls back to the material when the comment is empty.
	public Spanned getSpannedComment() {
		if (!TextUtils.isEmpty(comment)) return Utilities.toSpanned(comment);
		if (!TextUtils.isEmpty(material)) return Utilities.toSpanned(material);
		// With both empty, an empty Spanned is returned rather than null.
		return new SpannedString("");
	}

	public String getCommentText() {
		return Utilities.fromHtml(comment).toString();
	}

	@Override public Object clone() {
		// Object.clone succeeds because the class is Cloneable and copies fields shallowly; on an
		// exception it logs and returns null.
		try { return super.clone(); } catch (Exception e) {
			Logger.error("PlanEntry", "clone() failed with exception = " + e.toString(), e); return null;
		}
	}

	@Override public JSONArray toJsonArray() {
		try {
			// Element order is the wire format, from index 0 taskId to 14 lastModified;
			// fromJsonArray reads the same indices, so both must change together.
			JSONArray jaEntry = new JSONArray();
			jaEntry.put(taskId); // long
			jaEntry.put(planId);
			jaEntry.put(dateTime);
			jaEntry.put(comment);
			jaEntry.put(material);
			jaEntry.put(scheduleId); // int
			jaEntry.put(eventId); // long
			jaEntry.put(reminderId); // long
			jaEntry.put(notificationUuid);
			jaEntry.put(notifyEarlier); // long
			jaEntry.put(notifyLater); // long
			jaEntry.put(notifyLaterCount); // int
			jaEntry.put(rate); // int
			jaEntry.put(millisecondsUsed);
			jaEntry.put(lastModified);
			return jaEntry;
		} catch (Exception e) {
			Logger.error("PlanTask", "toJsonArray: e = " + e, e);
		}
		return null;
	}

	// Plain-text form of the comment
	public String getCommentDisplay() {
		return Utilities.htmlToPlainText(comment);
	}

	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(PlanTask.Id, taskId);
		values.put(PlanTask.PlanId, planId);
		values.put(PlanTask.DateTime, dateTime);
		values.put(PlanTask.Comment, comment);
		values.put(PlanTask.Material, material);
		values.put(PlanTask.ScheduleId, scheduleId);
		values.put(PlanTask.EventId, eventId);
		values.put(PlanTask.ReminderId, reminderId);
		values.put(PlanTask.NotificationUUID, notificationUuid);
		values.put(PlanTask.NotifyEarlier, notifyEarlier);
		values.put(PlanTask.NotifyLater, notifyLater);
		values.put(PlanTask.NotifyLaterCount, notifyLaterCount);
		values.put(PlanTask.Rate, rate);
		values.put(PlanTask.MillisecondsUsed, millisecondsUsed);
		values.put(PlanTask.LastModified, lastModified);
		return values;
	}

	// Formats the remaining time as days, hours and minutes.
	public String formatRemaining(Context context) {
		if (remainingMillis == -1) return "";
		String format = context.getResources().getString(R.string.text_plan_remaining_in_day);
		// Example: 90,061,000 ms gives days 1, hours 25 − 24 = 1 and minutes 1501 − 1440 − 60 = 1;
		// the format string receives days, hours and minutes in that order.
		int days = (int) (remainingMillis / 86400000L);
		int hours = (int) (remainingMillis / 3600000L - 24L * days);
		int minutes = (int) (remainingMillis / 60000L - days * 1440L - hours * 60L);
		return String.format(format, days, hours, minutes);
	}

	public boolean hasSchedule() {
		return scheduleId != -1 && scheduleId != 0 && scheduleId != -2;
	}

	public boolean isScheduleNone() {
		return scheduleId == 0;
	}

	@Override public boolean fromJsonArray(final JSONArray array) {
		// Only null or empty input returns false; an exception is logged and the method still
		// returns true, keeping the fields read before the failing index.
		if (array == null || array.length() == 0) return false;
		try {
			taskId = array.getLong(0); // long
			planId = array.getLong(1);
			dateTime = array.getLong(2);
			comment = array.getString(3);
			material = array.getString(4);
			scheduleId = array.getInt(5); // int
			eventId = array.getLong(6); // long
			reminderId = array.getLong(7); // long
			notificationUuid = array.getString(8);
			notifyEarlier = array.getInt(9); // long --> int
			notifyLater = array.getInt(10); // long --> int
			notifyLaterCount = array.getInt(11); // int
			rate = array.getInt(12); // int
			millisecondsUsed = array.getLong(13);
			lastModified = array.getLong(14);
		} catch (Exception e) {
			Logger.error("PlanTask", "fromJsonArray: e = " + e, e);
		}
		return true;
	}

	public void clearNotification() {
		// Zero makes isScheduleNone true and hasSchedule false, unlike resetSchedule's -1.
		scheduleId = 0;
		eventId = 0; // no notification any more
		reminderId = 0;
		notificationUuid = "";
	}

	/**
	 * Runs three DAO queries; returns false without changing any field when the plan is missing.
	 */
	public boolean loadExtraInfo() {
		// Fill in planTitle
		Plan plan = AppDbManager.getDb().planDao().getPlanById(planId);
		if (plan == null) {
			Logger.warn("PlanTask", "addExtraInfo: did not find plan for plan task " + taskId);
			return false;
		}
		planTitle = plan.title;
		// A missing category yields scheduleType 0.
		planOrder = plan.entryTotalNumber;
		PlanCategory category = AppDbManager.getDb().planCategoryDao().getById(plan.categoryId);
		scheduleType = category == null ? 0 : category.iconTint;
		// Position of this task within its plan
		List<Long> list = AppDbManager.getDb().planTaskDao().getTaskIds(planId);
		// taskOrder becomes the 1-based position of taskId in the plan's id list, for example 3
		// when it is the third id; if the id is absent, taskOrder keeps its prior value.
		for (int i = 0; i < list.size(); ++i) {
			Long v = list.get(i);
			if (v != null && v.equals(taskId)) {
				taskOrder = i + 1;
				break;
			}
		}
		return true;
	}

	@Override public String toString() {
		// Covers only the stored fields, labelled with the column constants.
		return "{" + Id + "=" + taskId + "," + PlanId + "=" + planId + "," + DateTime + "=" + dateTime +
				"," + Comment + "=" + comment + "," + Material + "=" + material + "," + ScheduleId + "=" + scheduleId +
				"," + EventId + "=" + eventId + "," + ReminderId + "=" + reminderId + "," + NotificationUUID + "=" + notificationUuid +
				"," + NotifyEarlier + "=" + notifyEarlier + "," + NotifyLater + "=" + notifyLater + "," + NotifyLaterCount + "=" + notifyLaterCount +
				"," + Rate + "=" + rate + "," + MillisecondsUsed + "=" + millisecondsUsed +
				"," + LastModified + "=" + lastModified + "}";
	}
}
