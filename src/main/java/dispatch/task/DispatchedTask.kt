/*
 * Resumes a kotlinx.coroutines DispatchedTask according to a resume mode in one of three ways:
 * hand it to its dispatcher, run it inline on the thread's unconfined event loop, or resume its
 * delegate continuation directly. resumeMode makes that choice. resumeUnconfined runs the task on
 * the thread-local event loop. resumeInternal turns the task's stored state into a Result and
 * delivers it; when resuming undispatched, it installs the coroutine's thread-context elements
 * first. isCancellableMode and isReusableMode classify the mode constants.
 */
package dispatch.task

import kotlin.coroutines.Continuation
import kotlinx.coroutines.DispatchedTask
import kotlinx.coroutines.MODE_CANCELLABLE
import kotlinx.coroutines.MODE_CANCELLABLE_REUSABLE
import kotlinx.coroutines.MODE_UNDISPATCHED
import kotlinx.coroutines.ThreadLocalEventLoop
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.updateUndispatchedCompletion

@PublishedApi
internal fun <T> DispatchedTask<T>.resumeMode(mode: Int) {
    val delegate = delegate
    val undispatched = mode == MODE_UNDISPATCHED
    // The dispatcher is used only when three things hold: the mode is not undispatched, the
    // delegate is a DispatchedContinuation, and the requested mode agrees with the task's own
    // resumeMode on cancellability. Otherwise the task resumes in the current call stack.
    if (!undispatched && delegate is DispatchedContinuation<*> && isCancellableMode(mode) == isCancellableMode(resumeMode)) {
        val dispatcher = delegate.dispatcher
        val context = delegate.context
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, this)
        } else {
            // When the dispatcher needs no dispatch, the task runs through the unconfined event
            // loop, so resumptions nested inside it are queued rather than recursing.
            resumeUnconfined()
        }
    } else {
        resumeInternal(delegate, undispatched)
    }
}

@PublishedApi
internal fun isCancellableMode(mode: Int): Boolean = mode == MODE_CANCELLABLE || mode == MODE_CANCELLABLE_REUSABLE
@PublishedApi
internal fun isReusableMode(mode: Int): Boolean = mode == MODE_CANCELLABLE_REUSABLE

@Suppress("UNCHECKED_CAST")
@PublishedApi
internal fun <T> DispatchedTask<T>.resumeInternal(
    delegate: Continuation<T>,
    undispatched: Boolean
) {
    // takeState reads the stored outcome. An exceptional state becomes Result.failure, and any
    // other state is unwrapped with getSuccessfulResult.
    val state = takeState()
    val exception = getExceptionalResult(state)
    val result = if (exception != null) Result.failure(exception) else Result.success(getSuccessfulResult<T>(state))
    if (undispatched) {
        // The undispatched path casts the delegate without a check, so a caller passing
        // undispatched = true must supply a DispatchedContinuation, as resumeUnconfined does.
        val dispatchedContinuation = delegate as DispatchedContinuation<T>
        val continuation = dispatchedContinuation.continuation
        val countOrElement = dispatchedContinuation.countOrElement
        val context = continuation.context
        // countOrElement selects the thread-context elements to install. A returned old value of
        // NO_THREAD_ELEMENTS means nothing was installed, so no undispatched completion is
        // tracked.
        val oldValue = updateThreadContext(context, countOrElement)
        val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
            continuation.updateUndispatchedCompletion(context, oldValue)
        } else null
        try {
            dispatchedContinuation.continuation.resumeWith(result)
        } finally {
            // The thread context is restored here unless an undispatched coroutine still holds it
            if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                restoreThreadContext(context, oldValue)
            }
        }
    } else {
        delegate.resumeWith(result)
    }
}

@PublishedApi
internal fun DispatchedTask<*>.resumeUnconfined() {
    val eventLoop = ThreadLocalEventLoop.eventLoop
    when {
        // If an unconfined loop is already running on this thread, the task is queued on it
        // instead of being nested.
        eventLoop.isUnconfinedLoopActive -> eventLoop.dispatchUnconfined(this)
        else -> {
            // Otherwise this call owns the loop. It raises the use count, runs the task inline,
            // then drains queued unconfined events until none remain. Any throw goes to
            // handleFatalException, and the count is lowered in every case.
            eventLoop.incrementUseCount(true)
            try {
                resumeInternal(delegate, undispatched = true)
                while (eventLoop.processUnconfinedEvent()) {
                }
            } catch (e: Throwable) {
                handleFatalException(e, null)
            } finally {
                eventLoop.decrementUseCount(true)
            }
        }
    }
}
