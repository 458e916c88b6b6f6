/*
 * Uploads locally changed records to a sync server, one record type at a time and in a fixed
 * order, with one HTTP endpoint per type. pushChangedData first counts the pending rows of each
 * type within the window that the constructor clamps. It then calls the matching push method only
 * for types whose count is above zero, and it stops at the first nonzero return code. Each push
 * method builds a URL from the user id, the login token, usually the database version, and the
 * caller's sync point. It turns rows into JSON arrays, posts them under a "data" key, and reads
 * the reply's "rc" field as its result. Most types go through pushPayloads, which splits records
 * into requests by count and by serialized size; a few post everything in one request or batch by
 * count alone. All push methods share the processed and changes counters for progress reporting.
 */
package app.sync2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import config.AppConfig;
import app.database.migration.AppDbManager;
import app.database.migration.ChecklistItem;
import app.database.migration.FocusRecord;
import app.database.migration.GeneralItem;
import app.database.migration.Habit;
import app.database.migration.HabitCategory;
import app.database.migration.HabitLog;
import app.database.migration.HabitReminder;
import app.database.migration.JsonConvertible;
import app.database.migration.KbCard;
import app.database.migration.KbChecklist;
import app.database.migration.KbComment;
import app.database.migration.KbLabel;
import app.database.migration.KbList;
import app.database.migration.Kanban;
import app.database.migration.Period;
import app.database.migration.PlanCategory;
import app.database.migration.PlanCategory2;
import app.database.migration.PopCategory;
import app.database.migration.PopCategory2;
import app.database.migration.PopRecurrence;
import app.database.migration.Plan;
import app.database.migration.PlanTask;
import net.jalvovia.HttpClient;
import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncPusher {
	
	private static final String TAG = "SyncPusher";

	public interface SyncListener {
	}

	/**
	 * Each push method pre-increments this once per record it serializes. pushDeletions instead
	 * passes its own list size to reportProgress. No method in this class resets it.
	 */
	public int processed = 0;  // The progress number used for statistics.
	/**
	 * pushChangedData adds all twenty per-type counts to this field on top of whatever an earlier
	 * call left, because no method in this class resets it.
	 */
	public int changes = 0;    // The total number of local changes.
	
	/**
	 * The constructor replaces a value of zero or below with 1. Every count and fetch query
	 * therefore gets a positive lower bound.
	 */
	public long rangeStart = 0;    // Only push the data upated within the range.
	/**
	 * The constructor caps this at the current time taken from Utilities.currentTimeMillis. A
	 * far-future value such as Long.MAX_VALUE becomes the moment of construction, and the field is
	 * not refreshed afterwards.
	 */
	public long rangeEnd = 0;      // Only push the data upated within the range.
	
	public Context context;
	
	public SyncPusher(Context context, long rangeStart, long rangeEnd, SyncListener listener) {
		this.context = context;
		
		// Example: passing rangeStart 0 and rangeEnd Long.MAX_VALUE gives a window from 1 up to
		// the construction time.
		this.rangeStart = rangeStart <= 0 ? 1 : rangeStart;
		// Never push beyond the current time.
		this.rangeEnd = rangeEnd > Utilities.currentTimeMillis() ? Utilities.currentTimeMillis() : rangeEnd;
	}

	/**
	 * Push those data that have changed in the time range. This method is run synchronously.
	 * @param syncPoint the sync point sent along with every push request.
	 * @return 
	 * 0 success
	 * -998 no update to post
	 * -999 no user id, or an error occurred
	 * otherwise the error code of the push that failed
	 */
	public int pushChangedData(long syncPoint)  {
		// Without a user id none of the request URLs can be built, so the method returns -999
		// before touching the database or the counters.
		if (TextUtils.isEmpty(AppConfig.getUid()))
			return -999;

		// Local copies keep one window for every count and every push in this run.
		long rangeStart = this.rangeStart;
		long rangeEnd = this.rangeEnd;

		// Find deleted items.
		int n0 = AppDbManager.getDatabase().deletionDao().count();
		Logger.info(TAG, "pushChangedData: Deletion# = " + n0);
		// Deletions are counted without the time window, and pushDeletions later sends all of
		// them.
		changes += n0;
		// 1.
		int n1 = AppDbManager.getDatabase().planCategoryDao().countUnsyncedBetween(rangeStart, rangeEnd);
		Logger.info(TAG, "pushChangedData: PlanCategory# = " + n1);
		// Each count only decides whether the matching push runs. The push re-reads its rows
		// through a separate query, so the number it sends can differ from the logged number.
		changes += n1;
		// 2.
		int n2 = AppDbManager.getDatabase().planDao().countUnsyncedSince(rangeStart, rangeEnd);
		Logger.info(TAG, "pushChangedData: Plan# = " + n2);
		changes += n2;
		// 3.
		int n3 = AppDbManager.getDatabase().planTaskDao().countChanged(rangeStart, rangeEnd);
		Logger.info(TAG, "pushChangedData: PlanTask# = " + n3);
		changes += n3;
		// 4.
		int n4 = AppDbManager.getDatabase().popCategoryDao().countChanged(rangeStart, rangeEnd);
		Logger.info(TAG, "pushChangedData: PopCategory# = " + n4);
		changes += n4;
		// 5.
		int n5 = AppDbManager.getDatabase().reminderEntryDao().countModifiedBetween(rangeStart, rangeEnd);
		// Type 5 is logged as Pop. pushPops sends it, and pushPops reads its rows through
		// getPopItemsInRange rather than through this DAO.
		Logger.info(TAG, "pushChangedData: Pop# = " + n5);
		changes += n5;
		// 6.
		int n6 = AppDbManager.getDatabase().generalDao().countInRange(rangeStart, rangeEnd);
		Logger.info(TAG, "pushChangedData: General# = " + n6);
		changes += n6;
		// 7.
		int n7 = AppDbManager.getDatabase().focusRecordDao().countChanged(rangeStart, rangeEnd);
		Logger.info(TAG, "pushChangedData: FocusRecord# = " + n7);
		changes += n7;
		// 8.
		int n8 = AppDbManager.getDatabase().periodDao().countInRange(rangeStart, rangeEnd);
		Logger.info(TAG, "pushChangedData: Period# = " + n8);
		changes += n8;
		
		// 9.
		int n9 = AppDbManager.getDatabase().kanbanDao().countChanged(rangeStart, rangeEnd);
		Logger.info(TAG, "pushChangedData: KbKanban# = " + n9);
		changes += n9;
		// 10.
		int n10 = AppDbManager.getDatabase().kbListDao().countChanged(rangeStart, rangeEnd);
		Logger.info(TAG, "pushChangedData: KbList# = " + n10);
		changes += n10;
		// 11.
		int n11 = AppDbManager.getDatabase().kbCardDao().countCardsBetween(rangeStart, rangeEnd);
		Logger.info(TAG, "pushChangedData: KbCard# = " + n11);
		changes += n11;
		// 12.
		int n12 = AppDbManager.getDatabase().kbChecklistDao().countChanged(rangeStart, rangeEnd);
		Logger.info(TAG, "pushChangedData: KbChecklist# = " + n12);
		changes += n12;
		// 13.
		int n13 = AppDbManager.getDatabase().checklistItemDao().countChanged(rangeStart, rangeEnd);
		Logger.info(TAG, "pushChangedData: KbChecklistItem# = " + n13);
		changes += n13;
		// 14.
		int n14 = AppDbManager.getDatabase().kbCommentDao().countChanged(rangeStart, rangeEnd);
		Logger.info(TAG, "pushChangedData: KbComment# = " + n14);
		changes += n14;
		// 15.
		int n15 = AppDbManager.getDatabase().kbLabelDao().countChanged(rangeStart, rangeEnd);
		Logger.info(TAG, "pushChangedData: KbLabel# = " + n15);
		changes += n15;
		// 16.
		int n16 = AppDbManager.getDatabase().habitCategoryDao().countBetween(rangeStart, rangeEnd);
		Logger.info(TAG, "pushChangedData: HabitCategory# = " + n16);
		changes += n16;
		// 17.
		int n17 = AppDbManager.getDatabase().habitDao().countModifiedBetween(rangeStart, rangeEnd);
		Logger.info(TAG, "pushChangedData: Habit# = " + n17);
		changes += n17;
		// 18.
		int n18 = AppDbManager.getDatabase().habitLogDao().countChangedLogs(rangeStart, rangeEnd);
		Logger.info(TAG, "pushChangedData: HabitLog# = " + n18);
		changes += n18;
		// 19.
		int n19 = AppDbManager.getDatabase().habitReminderDao().countModifiedBetween(rangeStart, rangeEnd);
		Logger.info(TAG, "pushChangedData: HabitReminder# = " + n19);
		changes += n19;
		
		// The total covers deletions plus the nineteen windowed types, and it feeds the progress
		// reports as the denominator.
		Logger.info(TAG, "pushChangedData: # of local changes = " + changes);

		reportProgress(processed, changes);

		// With nothing to push, the method returns -998 and leaves the sync stamp untouched.
		// Callers can therefore tell an idle run from a successful one.
		if (changes == 0) {
			reportProgress(processed, changes);
			return -998;
		}
		
		Logger.info(TAG, "pushChangedData: pushing local changes.");
		// rc starts at 0, and each block below runs only while rc is still 0, so the first failing
		// type ends the run. Example: if pushPlans returns 5, tasks and every later type are
		// skipped and 5 is returned.
		int rc = 0;
		
		// Deletions are sent before any changed rows. pushDeletions ignores the window and takes
		// only the sync point.
		if (n0 > 0 && rc == 0) {
			rc = this.pushDeletions(syncPoint);
		}
		if (n1 > 0 && rc == 0) {
			rc = this.pushPlanCategories(rangeStart, rangeEnd, syncPoint);
		}
		if (n2 > 0 && rc == 0) {
			// Plans are the only type fetched here and passed in as a list. Integer.MAX_VALUE as
			// the limit lets the whole window be read.
			rc = this.pushPlans(AppDbManager.getPlansInRange(rangeStart, rangeEnd, Integer.MAX_VALUE), syncPoint);
		}
		if (n3 > 0 && rc == 0) {
			rc = this.pushPlanTasks(rangeStart, rangeEnd, syncPoint);
		}
		
		if (n4 > 0 && rc == 0) {
			rc = this.pushPopCategories(rangeStart, rangeEnd, syncPoint);
		}
		if (n5 > 0 && rc == 0) {
			rc = this.pushPops(rangeStart, rangeEnd, syncPoint);
		}
		if (n6 > 0 && rc == 0) {
			rc = this.pushGenerals(rangeStart, rangeEnd, syncPoint);
		}
		if (n7 > 0 && rc == 0) {
			rc = this.pushFocusRecords(rangeStart, rangeEnd, syncPoint);
		}
		if (n8 > 0 && rc == 0) {
			rc = this.pushPeriods(rangeStart, rangeEnd, syncPoint);
		}
		
		if (n9 > 0 && rc == 0) {
			rc = this.pushKbKanbans(rangeStart, rangeEnd, syncPoint);
		}
		if (n10 > 0 && rc == 0) {
			rc = this.pushKbLists(rangeStart, rangeEnd, syncPoint);
		}
		if (n11 > 0 && rc == 0) {
			rc = this.pushKbCards(rangeStart, rangeEnd, syncPoint);
		}
		if (n12 > 0 && rc == 0) {
			rc = this.pushKbChecklists(rangeStart, rangeEnd, syncPoint);
		}
		if (n13 > 0 && rc == 0) {
			rc = this.pushKbChecklistItems(rangeStart, rangeEnd, syncPoint);
		}
		if (n14 > 0 && rc == 0) {
			rc = this.pushKbComments(rangeStart, rangeEnd, syncPoint);
		}
		if (n15 > 0 && rc == 0) {
			rc = this.pushKbLabels(rangeStart, rangeEnd, syncPoint);
		}
		if (n16 > 0 && rc == 0) {
			rc = this.pushHabitCategories(rangeStart, rangeEnd, syncPoint);
		}
		if (n17 > 0 && rc == 0) {
			rc = this.pushHabits(rangeStart, rangeEnd, syncPoint);
		}
		if (n18 > 0 && rc == 0) {
			rc = this.pushHabitLogs(rangeStart, rangeEnd, syncPoint);
		}
		if (n19 > 0 && rc == 0) {
			rc = this.pushHabitReminders(rangeStart, rangeEnd, syncPoint);
		}
		
		// setOtherSyncStamp records rangeStart only when every attempted push returned 0. Any
		// nonzero code, including a server "rc", only produces the warning below.
		if (rc == 0) {
			AppConfig.setOtherSyncStamp(rangeStart);
		}
		else {
			Logger.warn(TAG, "pushChangedData: push did not succeed.");
		}
			
		// Final progress is reported as 100 of 100 on both success and failure.
		reportProgress(100, 100);
			
		// This is 0 on success, or the code from the first push that failed, which is either a
		// server "rc" value or a local code such as -9 or -999.
		return rc;
	}

	
	
	// Set this runnable to the background executor queue.
	public void pushInBackground(long syncPoint) {
		// The return code of pushChangedData is dropped on this path. A caller that needs the
		// result must call pushChangedData directly.
		BackgroundExecutor.getInstance().execute(() -> this.pushSafely(syncPoint));
	}
	
	/**
	 * Runs pushChangedData on the calling thread and turns any Exception into a log entry plus a
	 * final 100 of 100 progress report, so the exception does not propagate to the executor.
	 */
	public final void pushSafely(long syncPoint) {
		try {
			this.pushChangedData(syncPoint);
		}
		catch (Exception e) {
			Logger.error(TAG, "push: failed", e);
			reportProgress(100, 100);
		}
	}

	// Progress reporting currently does nothing.
	public final synchronized void reportProgress(int processed, int changes) { 
	}

	

	
	/*************** Methods that use the Java 8 Stream feature. **************************************/
	
	public static JsonConvertible asHabitCategoryItem(HabitCategory x){
		// Returns its argument upcast, so list.stream().map(SyncPusher::asHabitCategoryItem)
		// yields JsonConvertible elements that fit a List<JsonConvertible>. Every as* method in
		// this group works the same way for its own row type.
		return x; 
	}
	public static void addHabitCategory(List<JsonConvertible> list, HabitCategory x){
		// The add* methods append one row to the target list. They back the forEach path that
		// devices below API 34 take in the push methods.
		list.add(x);
	}
	public static JsonConvertible asHabitLogItem(HabitLog x){
		return x; 
	}
	public static void addHabitLog(List<JsonConvertible> list, HabitLog x){
		list.add(x);
	}
	public static JsonConvertible asHabitReminderItem(HabitReminder x){
		return x; 
	}
	public static void addHabitReminder(List<JsonConvertible> list, HabitReminder x){
		list.add(x);
	}
	public static JsonConvertible asHabitItem(Habit x){
		return x; 
	}
	public static void addHabit(List<JsonConvertible> list, Habit x){
		list.add(x);
	}
	
	public static JsonConvertible asKbKanbanItem(Kanban x){
		return x; 
	}
	public static void addKbKanban(List<JsonConvertible> list, Kanban x){
		list.add(x);
	}
	public static JsonConvertible asKbCardItem(KbCard x){
		return x; 
	}
	public static void addKbCard(List<JsonConvertible> list, KbCard x){
		list.add(x);
	}
	public static JsonConvertible asKbChecklistItemItem(ChecklistItem x){
		return x; 
	}
	public static void addKbChecklistItem(List<JsonConvertible> list, ChecklistItem x){
		list.add(x);
	}
	public static JsonConvertible asKbChecklistItem(KbChecklist x){
		return x; 
	}
	public static void addKbChecklist(List<JsonConvertible> list, KbChecklist x){
		list.add(x);
	}
	public static JsonConvertible asKbCommentItem(KbComment x){
		return x; 
	}
	public static void addKbComment(List<JsonConvertible> list, KbComment x){
		list.add(x);
	}
	public static JsonConvertible asKbLabelItem(KbLabel x){
		return x; 
	}
	public static void addKbLabel(List<JsonConvertible> list, KbLabel x){
		list.add(x);
	}
	public static void addKbList(List<JsonConvertible> list, KbList x){
		list.add(x);
	}
	public static JsonConvertible asKbListItem(KbList x){
		return x; 
	}
	public static JsonConvertible asPeriodItem(Period x){
		return x; 
	}
	public static void addPeriod(List<JsonConvertible> list, Period x){
		list.add(x);
	}
	public static JsonConvertible asPlanTaskItem(PlanTask x){
		return x; 
	}
	public static void addPlanTask(List<JsonConvertible> list, PlanTask x){
		list.add(x);
	}
	public static JsonConvertible asPlanItem(Plan x){
		return x; 
	}
	public static void addPlan(List<JsonConvertible> list, Plan x){
		list.add(x);
	}

	
	
    /************************ Common modules ***************************************************/
	
	public final int pushPayloads(String url, int pageSize, List<JsonConvertible> list) {
		// This is the running character count of the JSON text in the current batch. It is reset
		// to 0 after each request.
		float payloadSize = 0;
		// Every caller checks its source list for emptiness first and passes a records list of the
		// same size. This -999 is therefore reached only by a direct call with an empty list.
		if (list.size() == 0) {
			return -999;
		}
		else {
			try {
				JSONArray array = new JSONArray();
				int rc = 0;
				// Stop at the first failed request.
				for (int i = 0; i < list.size() && rc == 0; i++) {
					reportProgress(++processed, changes);
					
					JSONArray arr = list.get(i).toJsonArray();
					
					// Whether the current payload must be sent before this record.
					boolean sendInThis = false;
					// The limit is 1,800,000 characters of serialized text, and the check runs
					// before the record is added. Example: with 1,790,000 characters already
					// batched and a 20,000-character record, the sum of 1,810,000 exceeds the
					// limit, so the batch is sent first. An empty batch always accepts the record,
					// so a single record over the limit still goes out alone.
					if (array.length() > 0 && arr.toString().length() + payloadSize > 1.80f * 1000000) {
						// sendInThis forces the send below even when the batch is short of
						// pageSize and this is not the last record.
						sendInThis = true;
						Logger.info(TAG, "pushData: max payload size hit on processing index = " + i);
						// Reset so we'll start with the same record in next while loop.
						--i;
					}
					else {
						// Only accepted records count toward payloadSize. A deferred record is
						// serialized again and counted on its second pass.
						array.put(arr);
						payloadSize = payloadSize + arr.toString().length();
					}
					
					// Send the data for each POST request with pre-defined records.
					if (sendInThis || array.length() == pageSize || list.size() == i + 1) {
						JSONObject data = new JSONObject();
						// The server receives the records as an array under the single key "data".
						data.put("data", array);
						JSONObject jo = HttpClient.postJson(url, data);
						// A null reply becomes -9. Otherwise a nonzero "rc" in the reply is
						// returned unchanged, and the loop's rc == 0 condition ends the loop.
						if (jo == null) {
							rc = -9;
						}
						else if (jo.getInt("rc") != 0) {
							rc = jo.getInt("rc");
						}
						// The batch and size are reset even after a failure, but the loop
						// condition then stops any further records from being added.
						array = new JSONArray();
						payloadSize = 0;
					}
				}
				return rc;
			} catch (JSONException e) {
				// A JSONException from toJsonArray, put or getInt leaves the remaining batches
				// unsent, and the method returns -999.
				Logger.error(TAG, "pushData: failed", e);
				return -999;
			}
		}
	}
	
	/**
	 * Sends every plan category in the window in one request, with no page or size limit, unlike
	 * the types handled by pushPayloads. Like every typed push method here, it is synchronized on
	 * this instance, so two threads pushing through one instance run one at a time.
	 */
	public final synchronized int pushPlanCategories(long rangeStart, long rangeEnd, long syncPoint) {
		List<PlanCategory> list = AppDbManager.getCategoriesInRange(rangeStart, rangeEnd);
		if (list.size() == 0) {
			return 0;
		}
		else {
			String url = "";
			try {
				// uid and token are URL-encoded as UTF-8 and placed by positional specifiers,
				// while dbVersion and syncPoint are written as decimal integers. The path has no
				// host part.
				url = String.format("/planData/pushPlanCategories?uid=%1$s&token=%2$s&dbVersion=%3$d&syncPoint=%4$d", 
					URLEncoder.encode(AppConfig.getUid(), "utf-8"), 
					URLEncoder.encode(AppConfig.getLoginToken(), "utf-8"), 
					AppDbManager.getDbVersion(), 
					syncPoint);
			}
			catch (UnsupportedEncodingException e) {
				// UTF-8 is a charset that every Java platform must support, so this branch is not
				// expected to run.
				Logger.error(TAG, "pushPlanCategories:URLEncoder.encode: e = " + e, e);
				return -999;
			}
			
			// rc keeps this -999 if a JSONException is thrown before the reply has been read.
			int rc = -999;
			try {
				JSONArray array = new JSONArray();
				for (int i = 0; i < list.size(); i++) {
					reportProgress(++processed, changes);

					JSONArray arr = list.get(i).toJsonArray();
					// Rows whose toJsonArray returns null are left out of the payload rather than
					// sent as null entries.
					if (arr != null) {
						array.put(arr);
					}
				}
					
				JSONObject data = new JSONObject();
				data.put("data", array);
				JSONObject jo = HttpClient.postJson(url, data);
				if (jo == null) {
					// A missing reply yields -1 here, whereas most other push methods use -9.
					rc = -1;
				}
				else if (jo.getInt("rc") != 0) {
					rc = jo.getInt("rc");
				}
				else {
					rc = 0;
				}
			} catch (JSONException e) {
				Logger.error(TAG, "pushPlanCategories: e = " + e, e);
			}
			if (rc != 0) {
				Logger.warn(TAG, "pushPlanCategories: failed with rc = " + rc);
			}
			return rc;
		}
	}
	
	/**
	 * Reads every changed task in the window, with Integer.MAX_VALUE as the limit, and hands them
	 * to pushPayloads in requests of at most 500 records and 1.8 million characters.
	 */
	public final synchronized int pushPlanTasks(long rangeStart, long rangeEnd, long syncPoint) {
		List<PlanTask> list = AppDbManager.getPlanTasksInRange(rangeStart, rangeEnd, Integer.MAX_VALUE);
		
		if (list.size() == 0) {
			return 0;
		}
		else {
			String url = "";
			try {
				url = String.format("/planData/pushPlanTasks?uid=%1$s&token=%2$s&dbVersion=%3$d&syncPoint=%4$d", 
					URLEncoder.encode(AppConfig.getUid(), "utf-8"), 
					URLEncoder.encode(AppConfig.getLoginToken(), "utf-8"), 
					AppDbManager.getDbVersion(), 
					syncPoint);
			}
			catch (UnsupportedEncodingException e) {
				Logger.error(TAG, "pushPlanTasks:URLEncoder.encode: e = " + e, e);
				return -999;
			}
			
			// The list is presized to the source list, so neither fill path needs to grow it.
			List<JsonConvertible> records = new ArrayList<>(list.size());
			
			// Stream.toList exists on the device runtime only from API 34. Older devices fill
			// records with forEach instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				records.addAll(list.stream().map(SyncPusher::asPlanTaskItem).toList());
			}
			else {
				list.forEach(item -> SyncPusher.addPlanTask(records, item));
			}
			
			// A nonzero result is logged here and returned as well, which makes pushChangedData
			// skip every later type.
			int rc = pushPayloads(url, 500, records);
			if (rc != 0) {
				Logger.warn(TAG, "pushPlanTasks: failed with rc = " + rc);
			}
			return rc;
		}
	}
	
	/**
	 * Takes its rows from the caller instead of querying, and posts them to the V3 plans endpoint
	 * through pushPayloads in pages of 500.
	 */
	public final synchronized int pushPlans(List<Plan> list, long syncPoint) {
		if (list.size() == 0) {
			return 0;
		}
		else {
			String url = "";
			try {
				url = String.format("/planData/pushPlansV3?uid=%1$s&token=%2$s&dbVersion=%3$d&syncPoint=%4$d", 
					URLEncoder.encode(AppConfig.getUid(), "utf-8"), 
					URLEncoder.encode(AppConfig.getLoginToken(), "utf-8"), 
					AppDbManager.getDbVersion(), 
					syncPoint);
			}
			catch (UnsupportedEncodingException e) {
				Logger.error(TAG, "pushPlansV3:URLEncoder.encode: e = " + e, e);
				return -999;
			}
			
			List<JsonConvertible> records = new ArrayList<>(list.size());
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				records.addAll(list.stream().map(SyncPusher::asPlanItem).toList());
			}
			else {
				list.forEach(item -> SyncPusher.addPlan(records, item));
			}
			
			// The page size of 500 and the size cap inside pushPayloads both apply, so a window
			// with many large plans can take more than one request per 500 rows.
			int rc = pushPayloads(url, 500, records);
			if (rc != 0) {
				Logger.warn(TAG, "pushPlansV3: failed with rc = " + rc);
			}
			return rc;
		}
	}
	
	/**
	 * Sends every stored deletion, regardless of the time window, in a single request. The stored
	 * deletions are cleared only after the server replies with rc 0.
	 */
	public final synchronized int pushDeletions(long syncPoint) {
		List<PlanCategory2> list = AppDbManager.getAllDeletions();
		if (list.size() == 0) {
			return 0;
		}
		else {
			int rc = -999;
			try {
				// This URL carries uid, token and syncPoint but no dbVersion, unlike the other
				// endpoints in this class.
				String url = String.format("/planData/pushDeletions?uid=%1$s&token=%2$s&syncPoint=%3$d", 
					URLEncoder.encode(AppConfig.getUid(), "utf-8"), 
					URLEncoder.encode(AppConfig.getLoginToken(), "utf-8"), 
					syncPoint);

				if (list.size() == 0) {
					return 0;
				}
				else {
					JSONArray array = new JSONArray();
					// Each deletion is serialized with toJsonArray, and no null check is applied
					// before it is added.
					for (PlanCategory2 item : list) {
						array.put(item.toJsonArray());
					}
					JSONObject data = new JSONObject();
					data.put("data", array);
					JSONObject jo = HttpClient.postJson(url, data);
					// Any exception inside this try block, including one thrown while the reply is
					// being read, is caught below and turned into -999.
					if (jo == null || jo.getInt("rc") != 0) {
						rc = jo.getInt("rc");
					}
					else {
						// Successful.
						rc = 0;
						// Clearing happens only on the success branch, so on any failure the
						// deletions are not cleared here and are counted again by the next
						// pushChangedData run.
						AppDbManager.clearDeletions();
						reportProgress(list.size(), changes);
					}
				}
			} 
			catch (Exception e) {
				// This catch takes any Exception, not just JSONException, so runtime failures from
				// the HTTP call or the database also end as -999.
				Logger.error(TAG, "pushDeletions: e = " + e, e);
				rc = -999;
			}
			if (rc != 0) {
				Logger.warn(TAG, "pushDeletions: failed with rc = " + rc);
			}
			return rc;
		}
	}
	
	/**
	 * Batches focus records at 500 per request by count only, with no payload size check, and
	 * stops at the first failed request.
	 */
	public final synchronized int pushFocusRecords(long rangeStart, long rangeEnd, long syncPoint) {
		List<FocusRecord> list = AppDbManager.getFocusRecordsInRange(rangeStart, rangeEnd);
		
		if (list.size() == 0) {
			return 0;
		}
		else {
			int rc = -999;
			String url = "";
			try {
				url = String.format("/generalData/pushFocusRecords?uid=%1$s&token=%2$s&dbVersion=%3$d&syncPoint=%4$d", 
					URLEncoder.encode(AppConfig.getUid(), "utf-8"), 
					URLEncoder.encode(AppConfig.getLoginToken(), "utf-8"), 
					AppDbManager.getDbVersion(), 
					syncPoint);
			}
			catch (UnsupportedEncodingException e) {
				Logger.error(TAG, "pushFocusRecords:URLEncoder.encode: e = " + e, e);
				return -999;
			}
			
			try {
				JSONArray array = new JSONArray();
				// batchRc carries the loop's result into rc only if no JSONException occurs. If
				// one is thrown, rc keeps its -999.
				int batchRc = 0;
				// Stop at the first failed request.
				for (int i = 0; i < list.size() && batchRc == 0; i++) {
					reportProgress(++processed, changes);
					
					array.put(list.get(i).toJsonArray());
					
					// Send the data for each POST request with pre-defined records.
					if (array.length() == 500 || list.size() == i + 1) {
						JSONObject data = new JSONObject();
						data.put("data", array);
						JSONObject jo = HttpClient.postJson(url, data);
						if (jo == null) {
							// -9 marks a null reply, matching pushPayloads.
							batchRc = -9;
						}
						else if (jo.getInt("rc") != 0) {
							batchRc = jo.getInt("rc");
						}
						else {
							batchRc = 0;
						}
						array = new JSONArray();
					}
				}
				rc = batchRc;
			} 
			catch (JSONException e) {
				Logger.error(TAG, "pushFocusRecords: e = " + e, e);
			}
			if (rc != 0) {
				Logger.warn(TAG, "pushFocusRecords: failed with rc = " + rc);
			}
			return rc;
		}
	}
	
	
	/**
	 * Sends all pop categories in the window in one request. Rows whose JSON array is null are
	 * skipped, and a null reply yields -9.
	 */
	public final synchronized int pushPopCategories(long rangeStart, long rangeEnd, long syncPoint) {
		List<PopCategory2> list = AppDbManager.getPopCategoriesInRange(rangeStart, rangeEnd);
		
		if (list.size() == 0) {
			return 0;
		}
		else {
			int rc = -999;
			String url = "";
			try {
				url = String.format("/popData/pushPopCategories?uid=%1$s&token=%2$s&dbVersion=%3$d&syncPoint=%4$d", 
					URLEncoder.encode(AppConfig.getUid(), "utf-8"), 
					URLEncoder.encode(AppConfig.getLoginToken(), "utf-8"), 
					AppDbManager.getDbVersion(), 
					syncPoint);
			}
			catch (UnsupportedEncodingException e) {
				Logger.error(TAG, "pushPopCategories:URLEncoder.encode: e = " + e, e);
				return -999;
			}
			
			try {
				JSONArray array = new JSONArray();
					
				for (int i = 0; i < list.size(); i++) {
					reportProgress(++processed, changes);

					JSONArray arr = list.get(i).toJsonArray();
					if (arr != null) {
						array.put(arr);
					}
				}
					
				JSONObject data = new JSONObject();
				data.put("data", array);
				JSONObject jo = HttpClient.postJson(url, data);
				if (jo == null) {
					rc = -9;
				}
				else if (jo.getInt("rc") != 0) {
					rc = jo.getInt("rc");
				}
				else {
					// Successful.
					rc = 0;
				}
			}
			catch (JSONException e) {
				Logger.error(TAG, "pushPopCategories: e = " + e, e);
			}
			if (rc != 0) {
				Logger.warn(TAG, "pushPopCategories: failed with rc = " + rc);
			}
			return rc;
		}
	}
	
	/**
	 * Sends each pop as an object that holds its own JSON array under "pop" and its recurrences
	 * under "recurs", at 500 objects per request.
	 */
	public final synchronized int pushPops(long rangeStart, long rangeEnd, long syncPoint) {
		List<PopCategory> list = AppDbManager.getPopItemsInRange(rangeStart, rangeEnd);
		
		if (list.size() == 0) {
			return 0;
		}
		else {
			int rc = -999;
			String url = "";
			try {
				url = String.format("/popData/pushFullPops?uid=%1$s&token=%2$s&dbVersion=%3$d&syncPoint=%4$d", 
					URLEncoder.encode(AppConfig.getUid(), "utf-8"), 
					URLEncoder.encode(AppConfig.getLoginToken(), "utf-8"), 
					AppDbManager.getDbVersion(), 
					syncPoint);
			}
			catch (UnsupportedEncodingException e) {
				Logger.error(TAG, "pushPops:URLEncoder.encode: e = " + e, e);
				return -998;
			}
			
			try {
				JSONArray array = new JSONArray();
				// rc is set to 0 before the loop so that the loop's rc == 0 guard admits the first
				// record. A JSONException later replaces it with -999.
				rc = 0;
				
				// Stop at the first failed request.
				for (int i = 0; i < list.size() && rc == 0; i++) {
					reportProgress(++processed, changes);
					
					JSONObject jo = new JSONObject();
					PopCategory pop = list.get(i);
						
					jo.put("pop", pop.toJsonArray());
					JSONArray recurJa = new JSONArray();
					// Recurrences are not sent for pops with status 1.
					if (pop.status != 1) {
						// Recurrences are looked up by pop id within the same time window as the
						// pops, with one query per pop.
						List<PopRecurrence> recurs = AppDbManager.queryRecurringEntries(pop.id, rangeStart, rangeEnd);
						for (PopRecurrence recur : recurs) {
							recurJa.put(recur.toJsonArray());
						}
					}
					// The "recurs" key is always present. Its array is empty for a pop with status
					// 1 or when no recurrence matches.
					jo.put("recurs", recurJa);
					
					array.put(jo);
						
					// Send the data for each POST request with pre-defined records.
					if (array.length() == 500 || list.size() == i + 1) {
						JSONObject data = new JSONObject();
						data.put("data", array);
						// jo is reused for the reply only after the record object has already been
						// placed in the batch array.
						jo = HttpClient.postJson(url, data);
						if (jo == null) {
							rc = -9;
						}
						else if (jo.getInt("rc") != 0) {
							rc = jo.getInt("rc");
						}
						array = new JSONArray();
					}
				}
			}
			catch (JSONException e) {
				Logger.error(TAG, "pushPops: e = " + e, e);
				rc = -999;
			}
			if (rc != 0) {
				Logger.warn(TAG, "pushPops: failed with rc = " + rc);
			}
			return rc;
		}
	}
	
	/**
	 * Sends all general items in the window in one request, skipping null arrays. The flow matches
	 * pushPlanCategories except that a null reply gives -9.
	 */
	public final synchronized int pushGenerals(long rangeStart, long rangeEnd, long syncPoint) {
		List<GeneralItem> list = AppDbManager.getSettingsInRange(rangeStart, rangeEnd);
		
		if (list.size() == 0) {
			return 0;
		}
		else {
			int rc = -999;
			String url = "";
			try {
				url = String.format("/generalData/pushGenerals?uid=%1$s&token=%2$s&dbVersion=%3$d&syncPoint=%4$d", 
					URLEncoder.encode(AppConfig.getUid(), "utf-8"), 
					URLEncoder.encode(AppConfig.getLoginToken(), "utf-8"), 
					AppDbManager.getDbVersion(), 
					syncPoint);
			}
			catch (UnsupportedEncodingException e) {
				Logger.error(TAG, "pushGenerals:URLEncoder.encode: e = " + e, e);
				return -999;
			}
			
			try {
				JSONArray array = new JSONArray();
				for (int i = 0; i < list.size(); i++) {
					reportProgress(++processed, changes);
						
					JSONArray arr = list.get(i).toJsonArray();
					if (arr != null) {
						array.put(arr);
					}
				}
					
				JSONObject data = new JSONObject();
				data.put("data", array);
				JSONObject jo = HttpClient.postJson(url, data);
				if (jo == null) {
					rc = -9;
				}
				else if (jo.getInt("rc") != 0) {
					rc = jo.getInt("rc");
				}
				else {
					rc = 0;
				}
			} 
			catch (JSONException e) {
				Logger.error(TAG, "pushGenerals: e = " + e, e);
			}
			if (rc != 0) {
				Logger.warn(TAG, "pushGenerals: failed with rc = " + rc);
			}
			return rc;
		}
	}
	

	/**
	 * Periods go through pushPayloads under the /periodData path in pages of 500.
	 */
	public final synchronized int pushPeriods(long rangeStart, long rangeEnd, long syncPoint) {
		List<Period> list = AppDbManager.getPeriodsInRange(rangeStart, rangeEnd);

		if (list.size() == 0) {
			return 0;
		}
		else {
			String url = "";
			try {
				url = String.format("/periodData/pushPeriods?uid=%1$s&token=%2$s&dbVersion=%3$d&syncPoint=%4$d", 
					URLEncoder.encode(AppConfig.getUid(), "utf-8"), 
					URLEncoder.encode(AppConfig.getLoginToken(), "utf-8"), 
					AppDbManager.getDbVersion(), 
					syncPoint);
			}
			catch (UnsupportedEncodingException e) {
				Logger.error(TAG, "pushPeriods:URLEncoder.encode: e = " + e, e);
				return -999;
			}
			
			List<JsonConvertible> records = new ArrayList<>(list.size());
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				records.addAll(list.stream().map(SyncPusher::asPeriodItem).toList());
			}
			else {
				list.forEach(item -> SyncPusher.addPeriod(records, item));
			}
					
			int rc = pushPayloads(url, 500, records);
			if (rc != 0) {
				Logger.warn(TAG, "pushPeriods: failed with rc = " + rc);
			}
			return rc;
		}
	}

	
	/**
	 * Queries changed kanbans directly from the DAO with the same window that countChanged used in
	 * pushChangedData, then pushes them through pushPayloads.
	 */
	public final synchronized int pushKbKanbans(long rangeStart, long rangeEnd, long syncPoint) {
		List<Kanban> list = AppDbManager.getDatabase().kanbanDao().getChanged(rangeStart, rangeEnd);

		if (list.size() == 0) {
			return 0;
		}
		else {
			String url = "";
			try {
				url = String.format("/kanbanData/pushKbKanbans?uid=%1$s&token=%2$s&dbVersion=%3$d&syncPoint=%4$d", 
					URLEncoder.encode(AppConfig.getUid(), "utf-8"), 
					URLEncoder.encode(AppConfig.getLoginToken(), "utf-8"), 
					AppDbManager.getDbVersion(), 
					syncPoint);
			}
			catch (UnsupportedEncodingException e) {
				Logger.error(TAG, "pushKanbans:URLEncoder.encode: e = " + e, e);
				return -999;
			}
			
			List<JsonConvertible> records = new ArrayList<>(list.size());
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				records.addAll(list.stream().map(SyncPusher::asKbKanbanItem).toList());
			}
			else {
				list.forEach(item -> SyncPusher.addKbKanban(records, item));
			}
					
			int rc = pushPayloads(url, 500, records);
			if (rc != 0) {
				Logger.warn(TAG, "pushKanbans: failed with rc = " + rc);
			}
			return rc;
		}
	}

	
	/**
	 * Follows the same flow as pushKbKanbans, using the kbListDao query and the pushKbLists
	 * endpoint.
	 */
	public final synchronized int pushKbLists(long rangeStart, long rangeEnd, long syncPoint) {
		List<KbList> list = AppDbManager.getDatabase().kbListDao().getChanged(rangeStart, rangeEnd);

		if (list.size() == 0) {
			return 0;
		}
		else {
			String url = "";
			try {
				url = String.format("/kanbanData/pushKbLists?uid=%1$s&token=%2$s&dbVersion=%3$d&syncPoint=%4$d", 
					URLEncoder.encode(AppConfig.getUid(), "utf-8"), 
					URLEncoder.encode(AppConfig.getLoginToken(), "utf-8"), 
					AppDbManager.getDbVersion(), 
					syncPoint);
			}
			catch (UnsupportedEncodingException e) {
				Logger.error(TAG, "pushKbLists:URLEncoder.encode: e = " + e, e);
				return -999;
			}
			
			List<JsonConvertible> records = new ArrayList<>(list.size());
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				records.addAll(list.stream().map(SyncPusher::asKbListItem).toList());
			}
			else {
				list.forEach(item -> SyncPusher.addKbList(records, item));
			}
					
			int rc = pushPayloads(url, 500, records);
			if (rc != 0) {
				Logger.warn(TAG, "pushKbLists: failed with rc = " + rc);
			}
			return rc;
		}
	}

	
	/**
	 * Follows the same flow as pushKbKanbans, using the kbCardDao getChanged query.
	 * pushChangedData counts these rows with countCardsBetween.
	 */
	public final synchronized int pushKbCards(long rangeStart, long rangeEnd, long syncPoint) {
		List<KbCard> list = AppDbManager.getDatabase().kbCardDao().getChanged(rangeStart, rangeEnd);

		if (list.size() == 0) {
			return 0;
		}
		else {
			String url = "";
			try {
				url = String.format("/kanbanData/pushKbCards?uid=%1$s&token=%2$s&dbVersion=%3$d&syncPoint=%4$d", 
					URLEncoder.encode(AppConfig.getUid(), "utf-8"), 
					URLEncoder.encode(AppConfig.getLoginToken(), "utf-8"), 
					AppDbManager.getDbVersion(), 
					syncPoint);
			}
			catch (UnsupportedEncodingException e) {
				Logger.error(TAG, "pushKbCards:URLEncoder.encode: e = " + e, e);
				return -999;
			}
			
			List<JsonConvertible> records = new ArrayList<>(list.size());
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				records.addAll(list.stream().map(SyncPusher::asKbCardItem).toList());
			}
			else {
				list.forEach(item -> SyncPusher.addKbCard(records, item));
			}
					
			int rc = pushPayloads(url, 500, records);
			if (rc != 0) {
				Logger.warn(TAG, "pushKbCards: failed with rc = " + rc);
			}
			return rc;
		}
	}
	
	
	/**
	 * Follows the same flow as pushKbKanbans for KbChecklist rows.
	 */
	public final synchronized int pushKbChecklists(long rangeStart, long rangeEnd, long syncPoint) {
		List<KbChecklist> list = AppDbManager.getDatabase().kbChecklistDao().getChanged(rangeStart, rangeEnd);

		if (list.size() == 0) {
			return 0;
		}
		else {
			String url = "";
			try {
				url = String.format("/kanbanData/pushKbChecklists?uid=%1$s&token=%2$s&dbVersion=%3$d&syncPoint=%4$d", 
					URLEncoder.encode(AppConfig.getUid(), "utf-8"), 
					URLEncoder.encode(AppConfig.getLoginToken(), "utf-8"), 
					AppDbManager.getDbVersion(), 
					syncPoint);
			}
			catch (UnsupportedEncodingException e) {
				Logger.error(TAG, "pushKbChecklists:URLEncoder.encode: e = " + e, e);
				return -999;
			}
			
			List<JsonConvertible> records = new ArrayList<>(list.size());
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				// asKbChecklistItem maps a KbChecklist, while asKbChecklistItemItem maps a
				// ChecklistItem, so the two mapper names differ by only one word.
				records.addAll(list.stream().map(SyncPusher::asKbChecklistItem).toList());
			}
			else {
				list.forEach(item -> SyncPusher.addKbChecklist(records, item));
			}
					
			int rc = pushPayloads(url, 500, records);
			if (rc != 0) {
				Logger.warn(TAG, "pushKbChecklists: failed with rc = " + rc);
			}
			return rc;
		}
	}

	/**
	 * Follows the same flow as pushKbKanbans for ChecklistItem rows, read from checklistItemDao.
	 */
	public final synchronized int pushKbChecklistItems(long rangeStart, long rangeEnd, long syncPoint) {
		List<ChecklistItem> list = AppDbManager.getDatabase().checklistItemDao().getChanged(rangeStart, rangeEnd);

		if (list.size() == 0) {
			return 0;
		}
		else {
			String url = "";
			try {
				url = String.format("/kanbanData/pushKbChecklistItems?uid=%1$s&token=%2$s&dbVersion=%3$d&syncPoint=%4$d", 
					URLEncoder.encode(AppConfig.getUid(), "utf-8"), 
					URLEncoder.encode(AppConfig.getLoginToken(), "utf-8"), 
					AppDbManager.getDbVersion(), 
					syncPoint);
			}
			catch (UnsupportedEncodingException e) {
				Logger.error(TAG, "pushKbChecklistItems:URLEncoder.encode: e = " + e, e);
				return -999;
			}
			
			List<JsonConvertible> records = new ArrayList<>(list.size());
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				// asKbChecklistItemItem, not asKbChecklistItem, is the mapper that accepts
				// ChecklistItem rows.
				records.addAll(list.stream().map(SyncPusher::asKbChecklistItemItem).toList());
			}
			else {
				list.forEach(item -> SyncPusher.addKbChecklistItem(records, item));
			}
					
			int rc = pushPayloads(url, 500, records);
			if (rc != 0) {
				Logger.warn(TAG, "pushKbChecklistItems: failed with rc = " + rc);
			}
			return rc;
		}
	}
	
	/**
	 * Follows the same flow as pushKbKanbans for KbComment rows.
	 */
	public final synchronized int pushKbComments(long rangeStart, long rangeEnd, long syncPoint) {
		List<KbComment> list = AppDbManager.getDatabase().kbCommentDao().getChanged(rangeStart, rangeEnd);

		if (list.size() == 0) {
			return 0;
		}
		else {
			String url = "";
			try {
				url = String.format("/kanbanData/pushKbComments?uid=%1$s&token=%2$s&dbVersion=%3$d&syncPoint=%4$d", 
					URLEncoder.encode(AppConfig.getUid(), "utf-8"), 
					URLEncoder.encode(AppConfig.getLoginToken(), "utf-8"), 
					AppDbManager.getDbVersion(), 
					syncPoint);
			}
			catch (UnsupportedEncodingException e) {
				Logger.error(TAG, "pushKbComments:URLEncoder.encode: e = " + e, e);
				return -999;
			}
			
			List<JsonConvertible> records = new ArrayList<>(list.size());
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				records.addAll(list.stream().map(SyncPusher::asKbCommentItem).toList());
			}
			else {
				list.forEach(item -> SyncPusher.addKbComment(records, item));
			}
					
			int rc = pushPayloads(url, 500, records);
			if (rc != 0) {
				Logger.warn(TAG, "pushComments: failed with rc = " + rc);
			}
			return rc;
		}
	}
	
	/**
	 * Follows the same flow as pushKbKanbans for KbLabel rows. It is the last kanban type in the
	 * sequence.
	 */
	public final synchronized int pushKbLabels(long rangeStart, long rangeEnd, long syncPoint) {
		List<KbLabel> list = AppDbManager.getDatabase().kbLabelDao().getChanged(rangeStart, rangeEnd);

		if (list.size() == 0) {
			return 0;
		}
		else {
			String url = "";
			try {
				url = String.format("/kanbanData/pushKbLabels?uid=%1$s&token=%2$s&dbVersion=%3$d&syncPoint=%4$d", 
					URLEncoder.encode(AppConfig.getUid(), "utf-8"), 
					URLEncoder.encode(AppConfig.getLoginToken(), "utf-8"), 
					AppDbManager.getDbVersion(), 
					syncPoint);
			}
			catch (UnsupportedEncodingException e) {
				Logger.error(TAG, "pushKbLabels:URLEncoder.encode: e = " + e, e);
				return -999;
			}
			
			List<JsonConvertible> records = new ArrayList<>(list.size());
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				records.addAll(list.stream().map(SyncPusher::asKbLabelItem).toList());
			}
			else {
				list.forEach(item -> SyncPusher.addKbLabel(records, item));
			}
					
			int rc = pushPayloads(url, 500, records);
			if (rc != 0) {
				Logger.warn(TAG, "pushKbLabels: failed with rc = " + rc);
			}
			return rc;
		}
	}
	
	/**
	 * findBetween reads the same window that countBetween counted in pushChangedData. The rows are
	 * then sent through pushPayloads to the habit endpoint.
	 */
	public final synchronized int pushHabitCategories(long rangeStart, long rangeEnd, long syncPoint) {
		List<HabitCategory> list = AppDbManager.getDatabase().habitCategoryDao().findBetween(rangeStart, rangeEnd);

		if (list.size() == 0) {
			return 0;
		}
		else {
			String url = "";
			try {
				url = String.format("/habitData/pushHabitCategories?uid=%1$s&token=%2$s&dbVersion=%3$d&syncPoint=%4$d", 
					URLEncoder.encode(AppConfig.getUid(), "utf-8"), 
					URLEncoder.encode(AppConfig.getLoginToken(), "utf-8"), 
					AppDbManager.getDbVersion(), 
					syncPoint);
			}
			catch (UnsupportedEncodingException e) {
				Logger.error(TAG, "pushHabitCategories:URLEncoder.encode: e = " + e, e);
				return -999;
			}
			
			List<JsonConvertible> records = new ArrayList<>(list.size());
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				records.addAll(list.stream().map(SyncPusher::asHabitCategoryItem).toList());
			}
			else {
				list.forEach(item -> SyncPusher.addHabitCategory(records, item));
			}
					
			int rc = pushPayloads(url, 500, records);
			if (rc != 0) {
				Logger.warn(TAG, "pushHabitCategories: failed with rc = " + rc);
			}
			return rc;
		}
	}
	
	
	/**
	 * Habits are read through getModifiedBetween, which pairs with the countModifiedBetween call
	 * in pushChangedData.
	 */
	public final synchronized int pushHabits(long rangeStart, long rangeEnd, long syncPoint) {
		List<Habit> list = AppDbManager.getDatabase().habitDao().getModifiedBetween(rangeStart, rangeEnd);

		if (list.size() == 0) {
			return 0;
		}
		else {
			String url = "";
			try {
				url = String.format("/habitData/pushHabits?uid=%1$s&token=%2$s&dbVersion=%3$d&syncPoint=%4$d", 
					URLEncoder.encode(AppConfig.getUid(), "utf-8"), 
					URLEncoder.encode(AppConfig.getLoginToken(), "utf-8"), 
					AppDbManager.getDbVersion(), 
					syncPoint);
			}
			catch (UnsupportedEncodingException e) {
				Logger.error(TAG, "pushHabits:URLEncoder.encode: e = " + e, e);
				return -999;
			}
			
			List<JsonConvertible> records = new ArrayList<>(list.size());
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				records.addAll(list.stream().map(SyncPusher::asHabitItem).toList());
			}
			else {
				list.forEach(item -> SyncPusher.addHabit(records, item));
			}
					
			int rc = pushPayloads(url, 500, records);
			if (rc != 0) {
				Logger.warn(TAG, "pushHabits: failed with rc = " + rc);
			}
			return rc;
		}
	}
		

	
	/**
	 * Habit logs are read through getChangedLogs and sent in pages of 500 under the same size cap
	 * as the other pushPayloads types.
	 */
	public final synchronized int pushHabitLogs(long rangeStart, long rangeEnd, long syncPoint) {
		List<HabitLog> list = AppDbManager.getDatabase().habitLogDao().getChangedLogs(rangeStart, rangeEnd);

		if (list.size() == 0) {
			return 0;
		}
		else {
			String url = "";
			try {
				url = String.format("/habitData/pushHabitLogs?uid=%1$s&token=%2$s&dbVersion=%3$d&syncPoint=%4$d", 
					URLEncoder.encode(AppConfig.getUid(), "utf-8"), 
					URLEncoder.encode(AppConfig.getLoginToken(), "utf-8"), 
					AppDbManager.getDbVersion(), 
					syncPoint);
			}
			catch (UnsupportedEncodingException e) {
				Logger.error(TAG, "pushHabitLogs:URLEncoder.encode: e = " + e, e);
				return -999;
			}
			
			List<JsonConvertible> records = new ArrayList<>(list.size());
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				records.addAll(list.stream().map(SyncPusher::asHabitLogItem).toList());
			}
			else {
				list.forEach(item -> SyncPusher.addHabitLog(records, item));
			}
					
			int rc = pushPayloads(url, 500, records);
			if (rc != 0) {
				Logger.warn(TAG, "pushHabitLogs: failed with rc = " + rc);
			}
			return rc;
		}
	}
	
	/**
	 * This is the last push in the sequence. When every earlier type succeeded, its result is the
	 * value pushChangedData returns and the value that decides whether the sync stamp is recorded.
	 */
	public final synchronized int pushHabitReminders(long rangeStart, long rangeEnd, long syncPoint) {
		List<HabitReminder> list = AppDbManager.getDatabase().habitReminderDao().getModifiedBetween(rangeStart, rangeEnd);

		if (list.size() == 0) {
			return 0;
		}
		else {
			String url = "";
			try {
				url = String.format("/habitData/pushHabitReminders?uid=%1$s&token=%2$s&dbVersion=%3$d&syncPoint=%4$d", 
					URLEncoder.encode(AppConfig.getUid(), "utf-8"), 
					URLEncoder.encode(AppConfig.getLoginToken(), "utf-8"), 
					AppDbManager.getDbVersion(), 
					syncPoint);
			}
			catch (UnsupportedEncodingException e) {
				Logger.error(TAG, "pushHabitReminders:URLEncoder.encode: e = " + e, e);
				return -999;
			}
			
			List<JsonConvertible> records = new ArrayList<>(list.size());
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				records.addAll(list.stream().map(SyncPusher::asHabitReminderItem).toList());
			}
			else {
				list.forEach(item -> SyncPusher.addHabitReminder(records, item));
			}
					
			int rc = pushPayloads(url, 500, records);
			if (rc != 0) {
				Logger.warn(TAG, "pushHabitReminders: failed with rc = " + rc);
			}
			return rc;
		}
	}

}
