/*
 * Pulls changed records from the server into the local database in one background pass.
 * pullInBackground hands runSync to a background executor. runSync calls pullChanges and posts the
 * result code to the listener on the main looper. pullChanges checks the caller's startTime
 * against the server sync point and asks for a total count. It then runs the per-entity pulls in a
 * fixed chain that stops at the first nonzero code, runs deletions last, and stores the server
 * sync point only on full success. Most pulls share the cursor paging in pullEntities, and every
 * pull advances the shared pulledCount against totalCount to drive progress callbacks.
 */
package com.selnoza.supermemory.java.common.sync;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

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
import app.database.migration.Plan;
import app.database.migration.PlanCategory;
import app.database.migration.PlanCategory2;
import app.database.migration.PlanTask;
import app.database.migration.PopCategory;
import app.database.migration.PopCategory2;
import app.database.migration.PopRecurrence;
import net.jalvovia.HttpClient;
import app.util.BackgroundExecutor;
import app.util.Logger;

import java.net.URLEncoder;
import java.util.Locale;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncPuller {
	/**
	 * Both callbacks reach the listener only through posts to the main looper, from reportProgress
	 * and runSync. onResult gets just the result code, never the server sync point.
	 */
	public interface SyncListener {
		void onProgress(int completed, int total);
		void onResult(int rc);
	}

	/**
	 * May be null, and then no progress or result is posted at all. notifyProgress and
	 * notifyResult use it without a check, so they are reached only through the null-checked
	 * posts.
	 */
	public SyncListener listener;
	/**
	 * Reset to 0 by pullChanges once the sync-point check passes, then incremented by every pull
	 * as it handles rows.
	 */
	public int pulledCount = 0;
	/**
	 * Holds getPullCount's answer for the current run, which is -1 when the count request fails.
	 */
	public int totalCount = 0;

	/**
	 * If encoding throws in the constructor, these stay null, and String.format writes the text
	 * null into every request URL built afterwards.
	 */
	public String encodedUid = null;
	public String encodedToken = null;

	/**
	 * Encodes uid and token once here and reuses them for every URL this instance builds, so a
	 * later change to the login values is not picked up.
	 */
	public SyncPuller(SyncListener listener) {
		this.listener = listener;

		try {
			encodedUid = URLEncoder.encode(AppConfig.getUid(), "utf-8");
			encodedToken = URLEncoder.encode(AppConfig.getLoginToken(), "utf-8");
		} catch (Exception e) {
			Logger.exception("SyncPuller", "SyncPuller() failed.", e);
		}
	}

	/**
	 * Returns at once; the pull and the result callback happen later on the executor's thread.
	 * startTime is the local sync point that pullChanges compares with the server's.
	 */
	public void pullInBackground(long startTime, long endTime) {
		Logger.info("SyncPuller", "pull: startTime = " + startTime + ", endTime = " + endTime);
		BackgroundExecutor.getInstance().execute(() -> runSync(startTime, endTime));
	}

	/**
	 * In every builder, continueId is the paging cursor that pullEntities passes in, starting at
	 * 0. The fetchCount written here (800) must equal the value the matching pull hands to
	 * pullEntities, or its short-page test misjudges the last page.
	 */
	public final String buildHabitCategoriesUrl(long startTime, long endTime, Long continueId) {
		return String.format(
			"/habitData/pullHabitCategories?uid=%1$s&token=%2$s&dbVersion=%3$d&" +
				"startTime=%4$d&endTime=%5$d&continueId=%6$d&fetchCount=%7$d",
			encodedUid, encodedToken, AppDbManager.getDbVersion(),
			startTime, endTime, continueId, 800);
	}
	/**
	 * Has no startTime parameter of its own: the continueId argument fills the startTime query
	 * field. pullDeletions passes max(startTime, cursor), so the first page starts at startTime
	 * and each later page starts at the previous page's last updatedAt.
	 */
	public final String buildDeletionsUrl(long endTime, Long continueId) {
		return String.format(Locale.getDefault(),
			"/planData/pullDeletions?uid=%1$s&token=%2$s&startTime=%3$d&endTime=%4$d&fetchCount=%5$d",
			encodedUid, encodedToken, continueId, endTime, 800);
	}

	/**
	 * Unlike the indexed builders, this one fills its placeholders purely by argument order, so
	 * the argument list must keep the same order as the query.
	 */
	public final String buildPeriodsUrl(long startTime, long endTime, Long continueId) {
		return String.format(
			"/periodData/pullPeriodsV2?uid=%s&token=%s&dbVersion=%d&" +
				"startTime=%d&endTime=%d&continueId=%d&fetchCount=%d",
			encodedUid, encodedToken, AppDbManager.getDbVersion(),
			startTime, endTime, continueId, 800);
	}

	public final String buildFocusRecordsUrl(long startTime, long endTime, Long continueId) {
		return String.format(
			"/generalData/pullFocusRecordsV2?uid=%s&token=%s&dbVersion=%d&startTime=%d&"
				+ "endTime=%d&continueId=%d&fetchCount=%d",
			encodedUid, encodedToken, AppDbManager.getDbVersion(),
			startTime, endTime, continueId, 800);
	}

	/**
	 * Plans and plan tasks page 500 at a time, matching the 500 that pullPlans and pullPlanTasks
	 * pass to pullEntities.
	 */
	public final String buildPlansUrl(long startTime, long endTime, Long continueId) {
		return String.format(
			"/planData/pullPlansV3?uid=%s&token=%s&dbVersion=%d&startTime=%d&" +
				"endTime=%d&continueId=%d&fetchCount=%d",
			encodedUid, encodedToken, AppDbManager.getDbVersion(),
			startTime, endTime, continueId, 500);
	}
	/**
	 * Same fields as the other builders, but in a different query order with dbVersion last; the
	 * indexes keep each argument in its own slot.
	 */
	public final String buildPlanTasksUrl(long startTime, long endTime, Long continueId) {
		return String.format(
			"/planData/pullPlanTasks?uid=%1$s&token=%2$s&continueId=%3$d&startTime=%4$d&" +
				"endTime=%5$d&fetchCount=%6$d&dbVersion=%7$d",
			encodedUid, encodedToken, continueId, startTime, endTime, 500,
			AppDbManager.getDbVersion());
	}
	public final String buildHabitsUrl(long startTime, long endTime, Long continueId) {
		return String.format(
			"/habitData/pullHabits?uid=%1$s&token=%2$s&dbVersion=%3$d&" +
				"startTime=%4$d&endTime=%5$d&continueId=%6$d&fetchCount=%7$d",
			encodedUid, encodedToken, AppDbManager.getDbVersion(),
			startTime, endTime, continueId, 800);
	}
	public final String buildHabitLogsUrl(long startTime, long endTime, Long continueId) {
		return String.format(
			"/habitData/pullHabitLogs?uid=%1$s&token=%2$s&dbVersion=%3$d&" +
				"startTime=%4$d&endTime=%5$d&continueId=%6$d&fetchCount=%7$d",
			encodedUid, encodedToken, AppDbManager.getDbVersion(),
			startTime, endTime, continueId, 800);
	}
	public final String buildHabitRemindersUrl(long startTime, long endTime, Long continueId) {
		return String.format(
			"/habitData/pullHabitReminders?uid=%1$s&token=%2$s&dbVersion=%3$d&" +
				"startTime=%4$d&endTime=%5$d&continueId=%6$d&fetchCount=%7$d",
			encodedUid, encodedToken, AppDbManager.getDbVersion(),
			startTime, endTime, continueId, 800);
	}
	public final String buildKbKanbansUrl(long startTime, long endTime, Long continueId) {
		return String.format(
			"/kanbanData/pullKbKanbans?uid=%1$s&token=%2$s&dbVersion=%3$d&" +
				"startTime=%4$d&endTime=%5$d&continueId=%6$d&fetchCount=%7$d",
			encodedUid, encodedToken, AppDbManager.getDbVersion(),
			startTime, endTime, continueId, 800);
	}
	public final String buildKbListsUrl(long startTime, long endTime, Long continueId) {
		return String.format(
			"/kanbanData/pullKbLists?uid=%1$s&token=%2$s&dbVersion=%3$d&" +
				"startTime=%4$d&endTime=%5$d&continueId=%6$d&fetchCount=%7$d",
			encodedUid, encodedToken, AppDbManager.getDbVersion(),
			startTime, endTime, continueId, 800);
	}
	public final String buildKbCardsUrl(long startTime, long endTime, Long continueId) {
		return String.format(
			"/kanbanData/pullKbCards?uid=%1$s&token=%2$s&dbVersion=%3$d&" +
				"startTime=%4$d&endTime=%5$d&continueId=%6$d&fetchCount=%7$d",
			encodedUid, encodedToken, AppDbManager.getDbVersion(),
			startTime, endTime, continueId, 800);
	}
	public final String buildKbChecklistItemsUrl(long startTime, long endTime, Long continueId) {
		return String.format(
			"/kanbanData/pullKbChecklistItems?uid=%1$s&token=%2$s&dbVersion=%3$d&" +
				"startTime=%4$d&endTime=%5$d&continueId=%6$d&fetchCount=%7$d",
			encodedUid, encodedToken, AppDbManager.getDbVersion(),
			startTime, endTime, continueId, 800);
	}
	public final String buildKbChecklistsUrl(long startTime, long endTime, Long continueId) {
		return String.format(
			"/kanbanData/pullKbChecklists?uid=%1$s&token=%2$s&dbVersion=%3$d&" +
				"startTime=%4$d&endTime=%5$d&continueId=%6$d&fetchCount=%7$d",
			encodedUid, encodedToken, AppDbManager.getDbVersion(),
			startTime, endTime, continueId, 800);
	}
	public final String buildKbCommentsUrl(long startTime, long endTime, Long continueId) {
		return String.format(
			"/kanbanData/pullKbComments?uid=%1$s&token=%2$s&dbVersion=%3$d&" +
				"startTime=%4$d&endTime=%5$d&continueId=%6$d&fetchCount=%7$d",
			encodedUid, encodedToken, AppDbManager.getDbVersion(),
			startTime, endTime, continueId, 800);
	}
	public final String buildKbLabelsUrl(long startTime, long endTime, Long continueId) {
		return String.format(
			"/kanbanData/pullKbLabels?uid=%1$s&token=%2$s&dbVersion=%3$d&" +
				"startTime=%4$d&endTime=%5$d&continueId=%6$d&fetchCount=%7$d",
			encodedUid, encodedToken, AppDbManager.getDbVersion(),
			startTime, endTime, continueId, 800);
	}

	/**
	 * Captures both counts by value when called, so later counter changes don't alter an update
	 * that is already queued. A new Handler on the main looper is created for each call.
	 */
	public final synchronized void reportProgress(int pulledCount, int totalCount) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(() -> notifyProgress(pulledCount, totalCount));
		}
	}

	/**
	 * Returns a Pair of (result code, server sync point). The code is -9, -1 or -999 when the sync
	 * point can't be read, and -998 when there is nothing to pull. Otherwise it is the code of the
	 * first entity pull that failed, or 0.
	 */
	public Pair pullChanges(long startTime, long endTime) {
		Logger.info("SyncPuller", "pullData: comparing sync point.");
		long serverSyncPoint = 0;
		String urlString = null;
		int rc = 0;
		int pullRc = 0;

		try {
			urlString = String.format(
				"/user/getSyncPoint?uid=%1$s&token=%2$s", encodedUid, encodedToken);
			JSONObject ret = HttpClient.getJson(urlString);
			if (HttpClient.isOk(ret) == false) {
				rc = -9;
				Logger.error("SyncPuller", "pullData: URL_GET_SYNC_POINT failed");
			}
			else {
				// Get the server's syncPoint
				JSONObject data = ret.getJSONObject("data");
				// A missing data key makes getJSONObject throw, so that case ends at -999 in the
				// catch below rather than at -1.
				if (data != null)
					serverSyncPoint = data.getLong("SyncPoint");
				else {
					rc = -1;
					Logger.error("SyncPuller", "pullData: URL_GET_SYNC_POINT failed to retrieve sync point");
				}
			}
		}
		catch (Exception e) {
			// Any exception, including a missing SyncPoint key, returns -999 with serverSyncPoint
			// still 0.
			rc = -999;
			Logger.exception("SyncPuller", "pullData: failed to get sync point from server", e);

		}

		// Any failure so far returns before the counters are touched.
		if (rc != 0)
			return new Pair(rc, serverSyncPoint);

		Logger.info("SyncPuller", "pullData: startTime(local sync point) = " + startTime
			+ ", server syncPoint = " + serverSyncPoint);

		// Example: a local point of 1500 and a server point of 1500 return -998 at once, because
		// equality also counts as nothing to pull.
		if (startTime >= serverSyncPoint) {
			Logger.info("SyncPuller", "pullData: server has no new data to pull.");
			return new Pair(-998, serverSyncPoint);
		}

		Logger.info("SyncPuller", "pullData: fetching # of sever changes.");
		// The counters are reset before the count request, so the first callback shows 0 of the
		// new total before any rows arrive.
		pulledCount = 0;
		totalCount = getPullCount(startTime, endTime);
		reportProgress(pulledCount, totalCount);

		Logger.info("SyncPuller", "pullData: total # to pull = " + totalCount);
		// getPullCount returns -1 on any failure, so a failed count also ends here as -998 instead
		// of as an error.
		if (totalCount <= 0) {
			Logger.info("SyncPuller", "pullData: server has no new changes to pull.");
			return new Pair(-998, serverSyncPoint);
		}

		Logger.info("SyncPuller", "pullData: pulling sever changes.");
		// Each step runs only if every earlier one returned 0. A failure in, say, pullPlans
		// therefore skips every later pull, including deletions, and the sync stamp is not saved.
		pullRc = pullPlanCategories(startTime, endTime);
		if (pullRc == 0) {
			pullRc = pullPlans(startTime, endTime);
		}
		if (pullRc == 0) {
			pullRc = pullPlanTasks(startTime, endTime);
		}
		if (pullRc == 0) {
			pullRc = pullPopCategories(startTime, endTime);
		}
		if (pullRc == 0) {
			pullRc = pullFullPops(startTime, endTime);
		}
		if (pullRc == 0) {
			pullRc = pullGenerals(startTime, endTime);
		}
		if (pullRc == 0) {
			pullRc = pullFocusRecords(startTime, endTime);
		}
		if (pullRc == 0) {
			pullRc = pullPeriods(startTime, endTime);
		}
		if (pullRc == 0) {
			pullRc = pullKbKanbans(startTime, endTime);
		}
		if (pullRc == 0) {
			pullRc = pullKbLists(startTime, endTime);
		}
		if (pullRc == 0) {
			pullRc = pullKbCards(startTime, endTime);
		}
		if (pullRc == 0) {
			pullRc = pullKbChecklists(startTime, endTime);
		}
		if (pullRc == 0) {
			pullRc = pullKbChecklistItems(startTime, endTime);
		}
		if (pullRc == 0) {
			pullRc = pullKbComments(startTime, endTime);
		}
		if (pullRc == 0) {
			pullRc = pullKbLabels(startTime, endTime);
		}
		if (pullRc == 0) {
			pullRc = pullHabitCategories(startTime, endTime);
		}
		if (pullRc == 0) {
			pullRc = pullHabits(startTime, endTime);
		}
		if (pullRc == 0) {
			pullRc = pullHabitLogs(startTime, endTime);
		}
		if (pullRc == 0) {
			pullRc = pullHabitReminders(startTime, endTime);
		}
		if (pullRc == 0) {
			// Run deletions after all other info is retrieved.
			pullRc = pullDeletions(startTime, endTime);
		}

		// Sends a full 100-of-100 update at the end, whatever the counters reached, on success and
		// failure alike.
		reportProgress(100, 100);

		// Only a clean run of the whole chain moves the stored local sync stamp, so a failed run
		// leaves it where it was.
		if (pullRc != 0) {
			Logger.error("SyncPuller", "pullData: the final rc = " + pullRc);
		}
		else {
			// Save server's syncPoint.
			AppConfig.setLocalSyncStamp(serverSyncPoint);
			Logger.info("SyncPuller", "pullData: succeeded ");
		}

		return new Pair(pullRc, serverSyncPoint);
	}

	/**
	 * Returns the server's data integer. It returns -1 when the reply is null or anything throws,
	 * such as a missing data key.
	 */
	public final synchronized int getPullCount(long startTime, long endTime) {
		try {
			String requestURL = String.format(
				"/user/getPullCount?uid=%1$s&token=%2$s&startTime=%3$d&endTime=%4$d&platform=%5$s",
				encodedUid, encodedToken, startTime, endTime, URLEncoder.encode("android", "utf-8"));
			JSONObject ret = HttpClient.getJson(requestURL);

			if (ret != null) {
				return ret.getInt("data");
			}
		}
		catch (Exception e) {
			Logger.exception("SyncPuller", "getCountToPull: e = " + e, e);
		}

		return -1;
	}

	/**
	 * Shared cursor-paged pull. It starts with continueId 0 and feeds each page's last parsed id
	 * back into urlBuilder. It returns 0 on success, the server rc on a server error, -9 on a null
	 * reply, or -999 on any exception, including a malformed page. fetchCount must match the fetchCount the URL
	 * builder sends, or short-page detection breaks.
	 */
	public final synchronized int pullEntities(String entityName, Function<Long, String> urlBuilder,
										  int fetchCount,
										  Function<Void, JsonConvertible> objFactory,
										  Function<JsonConvertible, Void> saveAction,
										  Function<JsonConvertible, Long> idExtractor) {
		try {
			int rc = 0;
			// Cursor 0 asks for the first page. Every builder except the deletions one sends it as
			// continueId.
			long continueId = 0;
			boolean lastPage = false;

			while (lastPage == false) {
				String requestURL = urlBuilder.apply(continueId);
				JSONObject ret = HttpClient.getJson(requestURL);
				// A null reply ends paging and fails the pull with -9, so a dropped connection
				// mid-pull does not read as success to the caller.
				if (ret == null) {
					rc = -9;
					lastPage = true;
					continue;
				}

				// getInt throws when rc is missing, which exits through the outer catch with -999.
				int pageRc = ret.getInt("rc");
				// Both 0 and 33 count as a usable page. Any other code stops paging and is
				// returned unchanged.
				if (pageRc != 0 && pageRc != 33) {
					// There is error on the server side.
					rc = pageRc;
					lastPage = true;
				}
				else {
					JSONArray data = ret.getJSONArray("data");
					Logger.info("SyncPuller", "pullData(" + entityName + "): # = " + data.length());
					boolean advanced = false;

					// A row that fails fromJsonArray is skipped without notice and moves neither
					// the cursor nor the progress count.
					for (int i = 0; i < data.length(); i++) {
						JSONArray objArray = data.getJSONArray(i);
						JsonConvertible obj = objFactory.apply(null);

						if (obj.fromJsonArray(objArray)) {
							saveAction.apply(obj);
							// The cursor advances only on rows that parse, so the next request
							// resumes after the last good row. If a whole page fails to parse,
							// continueId stays put, and paging stops with -999 instead of asking
							// for the same page again.
							continueId = idExtractor.apply(obj);
							advanced = true;
							// pulledCount is shared by all pulls, so progress keeps climbing from
							// one entity type to the next against the single totalCount.
							reportProgress(++pulledCount, totalCount);
						}
					}

					// Example with fetchCount 800: a full page of 800 asks for another page, while
					// 799 rows or 0 rows end paging. With rc 33, paging continues even on a short
					// page, but an empty or wholly unparseable page then stops with -999 through
					// the advanced check.
					if (pageRc != 33 && (data.length() == 0 || data.length() < fetchCount))
						lastPage = true;
					else if (advanced == false) {
						rc = -999;
						lastPage = true;
					}
				}
			}

			return rc;
		} catch (Exception e) {
			Logger.exception("SyncPuller", "pullData: e = " + e, e);
			return -999;
		}
	}

	/**
	 * The cursor is the planId of the last saved row. The 500 here must match the fetchCount in
	 * buildPlansUrl.
	 */
	public final synchronized int pullPlans(long startTime, long endTime) {
		return pullEntities("Plans", cid -> buildPlansUrl(startTime, endTime, cid), 500,
				unused -> new Plan(), plan -> {
					AppDbManager.addPlanIfNewer((Plan)plan);
					return null;
				}, plan -> ((Plan)plan).planId);
	}

	public final synchronized int pullPlanTasks(long startTime, long endTime) {
		return pullEntities("PlanTasks", cid -> buildPlanTasksUrl(startTime, endTime, cid), 500,
				unused -> new PlanTask(), task -> {
					AppDbManager.addPlanEntryIfNewer((PlanTask)task);
					return null;
				}, task -> ((PlanTask)task).taskId);
	}

	/**
	 * The 800 here matches buildPeriodsUrl, and the cursor is the periodId of the last saved row.
	 */
	public final synchronized int pullPeriods(long startTime, long endTime) {
		return pullEntities("Periods", cid -> buildPeriodsUrl(startTime, endTime, cid), 800,
				unused -> new Period(), period -> {
					AppDbManager.addPeriodIfNewer((Period)period);
					return null;
				}, period -> ((Period)period).periodId);
	}

	/**
	 * Pages through pops by hand because each row is an object holding a pop array and a recurs
	 * array, not a single array. The cursor is the id of the last pop that parsed. Recurrences are
	 * still saved when their pop fails to parse, and progress counts one per row either way. Save
	 * exceptions are ignored. A missing key or any other exception ends the pull with -999.
	 */
	public final synchronized int pullFullPops(long startTime, long endTime) {
		int rc = 0;
		boolean lastPage = false;
		long continueId = 0;
		int totalPops = 0;
		int batchSize = 800;
		int fetchCount = 0;

		while (lastPage == false) {
			// Set again on every pass, so the URL and the short-page check below always use the
			// same 800.
			fetchCount = batchSize;

			try {
				String requestURL = String.format(
						"/popData/pullFullPopsV2?uid=%s&token=%s&dbVersion=%d&" +
								"startTime=%d&endTime=%d&continueId=%d&fetchCount=%d",
						encodedUid, encodedToken, AppDbManager.getDbVersion(),
						startTime, endTime, continueId, fetchCount);
				JSONObject ret = HttpClient.getJson(requestURL);

				if (ret == null) {
					rc = -9;
					lastPage = true;
					continue;
				}

				int pageRc = ret.getInt("rc");
				if (pageRc != 0 && pageRc != 33) {
					// There is error on the server side.
					rc = pageRc;
					lastPage = true;
					continue;
				}

				JSONArray data = ret.getJSONArray("data");
				// Counts every row received for the log line, whether it parsed or not.
				totalPops += data.length();
				boolean advanced = false;

				PopCategory pop;
				PopRecurrence recur;

				for (int i = 0; i < data.length(); i++) {
					JSONObject obj = data.getJSONObject(i);

					pop = new PopCategory();
					JSONArray popData = obj.getJSONArray("pop");
					if (pop.fromJsonArray(popData)) {
						// Update or add the pop task.
						try {
							AppDbManager.addPopItemIfNewer(pop);
						}
						catch (Exception e) {
						}
						continueId = pop.id;
						advanced = true;
					}

					JSONArray recurData = obj.getJSONArray("recurs");
					for (int j = 0; j < recurData.length(); j++) {
						JSONArray recur_i = recurData.getJSONArray(j);
						recur = new PopRecurrence();
						if (recur.fromJsonArray(recur_i)) {
							// Update or add the pop recurrence.
							try {
								AppDbManager.addPopRecurrenceIfNewer(recur);
							}
							catch (Exception e) {
							}
						}
					}

					reportProgress(++pulledCount, totalCount);
				}

				// As in pullEntities, rc 33 forces another page even when this one is short.
				if (pageRc != 33 && (data.length() == 0 || data.length() < fetchCount)) {
					lastPage = true;
				}
				else if (advanced == false) {
					rc = -999;
					lastPage = true;
				}
			}
			catch (Exception e) {
				rc = -999;
				lastPage = true;
				Logger.exception("SyncPuller", "pullFullPops: e = " + e, e);
			}
		}

		Logger.info("SyncPuller", "pullFullPops - # = " + totalPops);
		return rc;
	}

	/**
	 * Makes one request with no paging, so every row must arrive in a single reply. A row that
	 * fails to parse or save is skipped but still counts toward progress.
	 */
	public final synchronized int pullPopCategories(long startTime, long endTime) {
		int rc = 0;
		int totalPopCategories = 0;

		try {
			String requestURL = String.format(
				"/popData/pullPopCategories?uid=%s&token=%s&dbVersion=%d&" +
					"startTime=%d&endTime=%d",
				encodedUid, encodedToken, AppDbManager.getDbVersion(), startTime, endTime);
			JSONObject ret = HttpClient.getJson(requestURL);
			// As in the paged pulls, a null reply here fails with -9 and stops the chain.
			if (ret == null) {
				rc = -9;
			}
			else {
				rc = ret.getInt("rc");
				if (rc == 0 || rc == 33) {
					JSONArray data = ret.getJSONArray("data");
					totalPopCategories = data.length();

					for (int i = 0; i < data.length(); i++) {
						JSONArray popCate = data.getJSONArray(i);

						// Add or update the pop category.
						PopCategory2 pc = new PopCategory2();
						if (pc.fromJsonArray(popCate)) {
							try {
								AppDbManager.addPopCategoryIfNewer(pc);
							}
							catch (Exception e) {
							}
						}

						reportProgress(++pulledCount, totalCount);
					}

					// Turns 33 into 0 so the chain in pullChanges goes on to the next pull.
					rc = 0;
				}
			}
		}
		catch (Exception e) {
			rc = -999;
			Logger.exception("SyncPuller", "pullPopCategories: e = " + e, e);
		}

		Logger.info("SyncPuller", "pullPopCategories - # = " + totalPopCategories);
		return rc;
	}

	/**
	 * Uses the same one-request shape as pullPopCategories. It runs first in the chain, so a
	 * failure here stops every later pull.
	 */
	public final synchronized int pullPlanCategories(long startTime, long endTime) {
		int rc = 0;
		int totalPlanCate = 0;

		try {
			String requestURL = String.format(
				"/planData/pullPlanCategories?uid=%s&token=%s&dbVersion=%d&" +
					"startTime=%d&endTime=%d",
				encodedUid, encodedToken, AppDbManager.getDbVersion(), startTime, endTime);
			JSONObject ret = HttpClient.getJson(requestURL);
			if (ret == null) {
				rc = -9;
			}
			else {
				rc = ret.getInt("rc");
				if (rc == 0 || rc == 33) {
					JSONArray data = ret.getJSONArray("data");
					totalPlanCate = data.length();

					PlanCategory plCate;

					for (int i = 0; i < data.length(); i++) {
						JSONArray planCate = data.getJSONArray(i);

						// Add or update the plan category.
						plCate = new PlanCategory();
						if (plCate.fromJsonArray(planCate)) {
							try {
								AppDbManager.addCategoryIfNewer(plCate);
							}
							catch (Exception e) {
							}
						}

						reportProgress(++pulledCount, totalCount);
					}

					rc = 0;
				}
			}
		}
		catch (Exception e) {
			rc = -999;
			Logger.exception("SyncPuller", "pullPlanCategories: e = " + e, e);
		}

		Logger.info("SyncPuller", "pullPlanCategories - # = " + totalPlanCate);
		return rc;
	}

	/**
	 * Same one-request shape. Each row is saved through addGeneralNoLastModified, and a save
	 * exception is swallowed so the loop goes on to the next row.
	 */
	public final synchronized int pullGenerals(long startTime, long endTime) {
		int rc = 0;
		int totalGenerals = 0;

		try {
			String requestURL = String.format(
				"/generalData/pullGenerals?uid=%s&token=%s&dbVersion=%d&" +
					"startTime=%d&endTime=%d",
				encodedUid, encodedToken, AppDbManager.getDbVersion(), startTime, endTime);
			JSONObject jsonResult = HttpClient.getJson(requestURL);
			if (jsonResult == null) {
				rc = -9;
			}
			else {
				rc = jsonResult.getInt("rc");
				if (rc == 0 || rc == 33) {
					JSONArray data = jsonResult.getJSONArray("data");
					totalGenerals = data.length();

					GeneralItem generalItem;

					for (int i = 0; i < data.length(); i++) {
						JSONArray generalArray = data.getJSONArray(i);

						// Add or update the general.
						generalItem = new GeneralItem();
						if (generalItem.fromJsonArray(generalArray)) {
							try {
								AppDbManager.addGeneralNoLastModified(generalItem);
							} catch (Exception e) {
							}
						}

						reportProgress(++pulledCount, totalCount);
					}

					rc = 0;
				}
			}
		}
		catch (Exception e) {
			rc = -999;
			Logger.exception("SyncPuller", "pullGenerals: e = " + e, e);
		}

		Logger.info("SyncPuller", "pullGenerals - # = " + totalGenerals);
		return rc;
	}

	/**
	 * The 800 here matches buildFocusRecordsUrl, and the cursor is the id of the last saved
	 * record.
	 */
	public final synchronized int pullFocusRecords(long startTime, long endTime) {
		return pullEntities("FocusRecords", cid -> buildFocusRecordsUrl(startTime, endTime, cid), 800,
				unused -> new FocusRecord(), rec -> {
					AppDbManager.addFocusRecordIfNewer((FocusRecord)rec);
					return null;
				}, rec -> ((FocusRecord)rec).id);
	}

	/**
	 * Deletion rows parse as PlanCategory2, and the cursor is updatedAt, not an id. Paging
	 * therefore walks forward in time and never starts before the pull's own startTime.
	 */
	public final synchronized int pullDeletions(long startTime, long endTime) {
		return pullEntities("Deletions", cid -> buildDeletionsUrl(endTime, Math.max(startTime, cid)), 800,
				unused -> new PlanCategory2(), del -> {
					AppDbManager.processDeletion((PlanCategory2)del);
					return null;
				}, del -> ((PlanCategory2)del).updatedAt);
	}

	/**
	 * The seven kanban pulls below share one shape: 800 per page to match their builders, with the
	 * cursor taken from each type's own id field.
	 */
	public final synchronized int pullKbKanbans(long startTime, long endTime) {
		return pullEntities("KbKanbans", cid -> buildKbKanbansUrl(startTime, endTime, cid), 800,
				unused -> new Kanban(), kb -> {
					AppDbManager.addKanbanIfNewer((Kanban)kb);
					return null;
				}, kb -> ((Kanban)kb).id);
	}

	public final synchronized int pullKbLists(long startTime, long endTime) {
		return pullEntities("KbLists", cid -> buildKbListsUrl(startTime, endTime, cid), 800,
				unused -> new KbList(), kbl -> {
					AppDbManager.addKbListIfNewer((KbList)kbl);
					return null;
				}, kbl -> ((KbList)kbl).listId);
	}

	public final synchronized int pullKbCards(long startTime, long endTime) {
		return pullEntities("KbCards", cid -> buildKbCardsUrl(startTime, endTime, cid), 800,
				unused -> new KbCard(), card -> {
					AppDbManager.addKbCardIfNewer((KbCard)card);
					return null;
				}, card -> ((KbCard)card).cardId);
	}

	public final synchronized int pullKbChecklists(long startTime, long endTime) {
		return pullEntities("KbChecklists", cid -> buildKbChecklistsUrl(startTime, endTime, cid), 800,
				unused -> new KbChecklist(), cl -> {
					AppDbManager.addKbChecklistIfNewer((KbChecklist)cl);
					return null;
				}, cl -> ((KbChecklist)cl).id);
	}

	public final synchronized int pullKbChecklistItems(long startTime, long endTime) {
		return pullEntities("KbChecklistItems", cid -> buildKbChecklistItemsUrl(startTime, endTime, cid), 800,
				unused -> new ChecklistItem(), item -> {
					AppDbManager.addKbChecklistItemIfNewer((ChecklistItem)item);
					return null;
				}, item -> ((ChecklistItem)item).itemId);
	}

	public final synchronized int pullKbComments(long startTime, long endTime) {
		return pullEntities("KbComments", cid -> buildKbCommentsUrl(startTime, endTime, cid), 800,
				unused -> new KbComment(), comment -> {
					AppDbManager.addKbCommentIfNewer((KbComment)comment);
					return null;
				}, comment -> ((KbComment)comment).id);
	}

	public final synchronized int pullKbLabels(long startTime, long endTime) {
		return pullEntities("KbLabels", cid -> buildKbLabelsUrl(startTime, endTime, cid), 800,
				unused -> new KbLabel(), label -> {
					AppDbManager.addKbLabelIfNewer((KbLabel)label);
					return null;
				}, label -> ((KbLabel)label).id);
	}

	public final synchronized int pullHabitCategories(long startTime, long endTime) {
		return pullEntities("HabitCategories", cid -> buildHabitCategoriesUrl(startTime, endTime, cid), 800,
				unused -> new HabitCategory(), cat -> {
					AppDbManager.addHabitCategoryIfNewer((HabitCategory)cat);
					return null;
				}, cat -> ((HabitCategory)cat).id);
	}

	/**
	 * The cursor comes from getRecordId() instead of a field.
	 */
	public final synchronized int pullHabits(long startTime, long endTime) {
		return pullEntities("Habits", cid -> buildHabitsUrl(startTime, endTime, cid), 800,
				unused -> new Habit(), habit -> {
					AppDbManager.addHabitIfNewer((Habit)habit);
					return null;
				}, habit -> ((Habit)habit).getRecordId());
	}

	public final synchronized int pullHabitLogs(long startTime, long endTime) {
		return pullEntities("HabitLogs", cid -> buildHabitLogsUrl(startTime, endTime, cid), 800,
				unused -> new HabitLog(), log -> {
					AppDbManager.addHabitLogIfNewer((HabitLog)log);
					return null;
				}, log -> ((HabitLog)log).habitId);
	}

	public final synchronized int pullHabitReminders(long startTime, long endTime) {
		return pullEntities("HabitReminders", cid -> buildHabitRemindersUrl(startTime, endTime, cid), 800,
				unused -> new HabitReminder(), rem -> {
					AppDbManager.addHabitReminderIfNewer((HabitReminder)rem);
					return null;
				}, rem -> ((HabitReminder)rem).recordId);
	}

	/**
	 * Runs on the main thread from reportProgress's post, and relies on the null check made there.
	 */
	public final void notifyProgress(int pulledCount, int totalCount) {
		listener.onProgress(pulledCount, totalCount);
	}

	/**
	 * Unboxes the result code from the Pair's first slot; the server sync point in the second slot
	 * is not passed on.
	 */
	public final void notifyResult(Pair retPair) {
		listener.onResult((Integer)retPair.first);
	}

	/**
	 * Runs on the background thread, where the whole pull blocks. Only result delivery moves to
	 * the main looper, and progress posts made earlier from this thread are delivered before
	 * onResult.
	 */
	public final void runSync(long startTime, long endTime) {
		Pair retPair = pullChanges(startTime, endTime);
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(() -> notifyResult(retPair));
		}
	}
}
