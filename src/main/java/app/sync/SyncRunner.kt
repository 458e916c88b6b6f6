/*
 * Runs one pull and then one push inside runBlocking; both share one LocalStore of sync points.
 */
package app.sync

import app.sync2.LocalStore
import app.util.Logger
import kotlinx.coroutines.runBlocking

/**
 * One two-way sync: pulls the server's changes first, then pushes the local ones. Blocks the
 * calling thread, so run it off the main thread.
 */
object SyncRunner {
    /**
     * onFirstProgress reports the pull and onSecondProgress the push, each as a fraction from 0 to
     * 1. The per-table sync points the pull moves forward are saved when it ends.
     */
    fun runSync(onFirstProgress: (Double) -> Unit, onSecondProgress: (Double) -> Unit) = runBlocking {
        // Without saved sync points, a fresh LocalStore is used.
        val syncPoints = LocalStore.load() ?: LocalStore()

        val (pullRc, pulled) = DataPuller(syncPoints, onFirstProgress).pullChanges()
        // Saved before the push starts, so the pull's progress is kept even if the push fails; the
        // push reads the same object.
        syncPoints.save()
        Logger.info("SyncRunner", "runSync: pull rc = $pullRc, records = $pulled")

        // The push runs whatever pullRc is; both result codes are only logged.
        val (pushRc, pushed) = DataPusher(syncPoints, onSecondProgress).pushChanges()
        Logger.info("SyncRunner", "runSync: push rc = $pushRc, records = $pushed")
    }
}
