package app.sync

import app.database.migration.AppDbManager
import app.database.migration.Period
import app.database.migration.Plan
import app.database.migration.PlanCategory
import app.database.migration.PlanTask
import app.sync2.LocalStore
import app.sync2.RemoteApi
import app.util.Logger
import app.widget.AppConfig
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.jalvovia.HttpClient
import org.json.JSONArray
import org.json.JSONException

class DataPusher(
    private val cache: LocalStore,
    private val dataSource: ((Double) -> Unit)?
) {
    private var lastPushedTotal = 0
    private var failedCount = 0
    private lateinit var currentStore: LocalStore
    private var syncState: RemoteApi? = null

    private suspend fun syncPeriods(uid: Long): Int {
        var ret = 0
        // Periods and plan categories are paged 500 rows at a time; plan tasks and plans use 200.
        var limitCount = 500
        var lastItem: Period? = null
        var flag = true
        while (flag) {
            // Rows come back in pages starting after lastItem, the last row of the previous page;
            // null starts from the beginning.
            val list = AppDbManager.db.periods().getChanged(uid, Long.MAX_VALUE, lastItem, limitCount)
            // A short page means no rows remain, so it needs no extra query.
            if (list.size < limitCount) {
                flag = false
            } else {
                lastItem = list.last()
                // A full page may be exactly the end. A one-row probe past lastItem tells whether
                // another page exists, so last1Item marks only the true final row. With 500 rows
                // left this takes one page plus one empty probe.
                val items =
                    AppDbManager.db.periods()
                        .getChanged(uid, Long.MAX_VALUE, lastItem, 1)
                flag = items.isNotEmpty()
            }
            // A nonzero result stops only this page. The while loop still fetches the next page
            // when flag is true, and a later success replaces ret.
            for (data in list) {
                // Only the final row of the final page is sent with the last flag set.
                val last1Item = !flag && data == list.last()
                ret = saveJsonArray("Period", data.toJsonArray(), last1Item)
                if (ret != 0) {
                    break
                }
            }
        }
        return ret
    }

    private suspend fun syncPlanCategories(uid: Long): Int {
        var ret = 0
        var limitCount = 500
        var lastItem: PlanCategory? = null
        var flag = true
        while (flag) {
            val list =
                AppDbManager.db.planCategories()
                    .getChanged(uid, Long.MAX_VALUE, lastItem, limitCount)
            if (list.size < limitCount) {
                flag = false
            } else {
                lastItem = list.last()
                val items =
                    AppDbManager.db.planCategories()
                        .getChanged(uid, Long.MAX_VALUE, lastItem, 1)
                flag = items.isNotEmpty()
            }
            for (data in list) {
                val last1Item = !flag && data == list.last()
                ret = saveJsonArray("PlanCategory", data.toJsonArray(), last1Item)
                if (ret != 0) {
                    break
                }
            }
        }
        return ret
    }

    private suspend fun syncPlanTasks(uid: Long): Int {
        var ret = 0
        var limitCount = 200
        var lastItem: PlanTask? = null
        var flag = true
        while (flag) {
            val list =
                AppDbManager.db.planTasks()
                    .getChanged(uid, Long.MAX_VALUE, lastItem, limitCount)
            if (list.size < limitCount) {
                flag = false
            } else {
                lastItem = list.last()
                val items =
                    AppDbManager.db.planTasks()
                        .getChanged(uid, Long.MAX_VALUE, lastItem, 1)
                flag = items.isNotEmpty()
            }
            for (data in list) {
                val last1Item = !flag && data == list.last()
                ret = saveJsonArray("PlanTask", data.toJsonArray(), last1Item)
                if (ret != 0) {
                    break
                }
            }
        }
        return ret
    }

    private suspend fun syncPlans(uid: Long): Int {
        var ret = 0
        var limitCount = 200
        var lastItem: Plan? = null
        var flag = true
        while (flag) {
            val list =
                AppDbManager.db.plans()
                    .getChanged(uid, Long.MAX_VALUE, lastItem, limitCount)
            if (list.size < limitCount) {
                flag = false
            } else {
                lastItem = list.last()
                val items =
                    AppDbManager.db.plans()
                        .getChanged(uid, Long.MAX_VALUE, lastItem, 1)
                flag = items.isNotEmpty()
            }
            for (data in list) {
                val last1Item = !flag && data == list.last()
                ret = saveJsonArray("Plan", data.toJsonArray(), last1Item)
                if (ret != 0) {
                    break
                }
            }
        }
        return ret
    }

    private suspend fun pushDataChanges(cache: RemoteApi): Int {
        var rc = 0
        try {
            val url =
                String.format(
                    "/syncData/pushDataChange?uid=%1\$s&token=%2\$s",
                    URLEncoder.encode(AppConfig.uid, "UTF-8"),
                    URLEncoder.encode(AppConfig.loginToken, "UTF-8")
                )
            val json = HttpClient.postJson(url, cache.tables())
            // A missing response is reported as -1. Otherwise the server's nonzero rc is returned.
            if (json == null || json.getInt("rc") != 0) {
                if (json != null) {
                    rc = json.getInt("rc")
                } else {
                    rc = -1
                }
            } else {
                val jsonArray = json.getJSONArray("data")
                val count = jsonArray.length()
                syncState = RemoteApi(jsonArray)
                // Tables are walked from the end. Each table in the reply has its rows emptied,
                // and any server sync point is stored locally and then cleared.
                for (i in count - 1 downTo 0) {
                    // This reads the same array that RemoteApi was just built from, so indices 0
                    // through count - 1 match.
                    val tableEntity = syncState!!.tables().getJSONObject(i).getString("Table")
                    syncState!!.setTable(tableEntity, JSONArray())
                    if (syncState!!.hasServerSyncPoint(tableEntity)) {
                        val syncPoint = syncState!!.serverSyncPoint(tableEntity)
                        if (syncPoint != null) {
                            // currentStore is lateinit. If it is unset, the exception is caught
                            // below and logged.
                            currentStore.setSyncPoint(tableEntity, syncPoint)
                            syncState!!.clearServerSyncPoint(tableEntity)
                        } else {
                            // A table that claims a sync point but yields null aborts the
                            // remaining tables. The exception is logged and rc stays 0.
                            throw JSONException("Failed to get serverSyncPoint.")
                        }
                    }
                }
                syncState!!.tableCount()
            }
        } catch (e: Exception) {
            // Every exception is only logged. Because rc is still 0 at that point, a failure here
            // reports success to the caller.
            Logger.d("DataPusher", "send() failed unexpectedly.", e)
        }
        return rc
    }

    private suspend fun updateProgress() {
        var callback = dataSource
        var rate: Double
        // Guards the division when failedCount is zero and reports a rate of 0.0.
        if (failedCount == 0) {
            rate = 0.0
        } else {
            // The rate is lastPushedTotal / failedCount. For example, 30 and 60 give 0.5.
            rate = lastPushedTotal.toDouble() / failedCount
        }
        // Progress is reported on the main thread.
        withContext(Dispatchers.Main) {
            callback?.invoke(rate)
        }
    }
}
