package com.zalrofen.services.utils

import android.os.Handler
import android.os.Looper
import timber.log.Timber
import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * What a doAsync task runs on: a weak reference to the receiver it was started from, so a task
 * outliving a screen does not keep it alive.
 */
class AsyncContext<T>(val weakRef: WeakReference<T>)

/**
 * A cached pool starts a new thread whenever none is idle, so one task never waits for another.
 */
private val asyncExecutor: ExecutorService = Executors.newCachedThreadPool()
/**
 * Lazy, so the Handler is made on first use.
 */
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Runs task on a background thread. A thrown exception goes to exceptionHandler, or to the log
 * when there is none.
 */
fun <T> T.doAsync(
    exceptionHandler: ((Throwable) -> Unit)? = null,
    task: AsyncContext<T>.() -> Unit
): Future<Unit> {
    val context = AsyncContext(WeakReference(this))
    // Exceptions are caught inside, so Future.get() returns normally even when the task threw.
    return asyncExecutor.submit(Callable {
        try {
            context.task()
        } catch (throwable: Throwable) {
            // The handler runs on the background thread, not the main thread.
            exceptionHandler?.invoke(throwable) ?: Timber.e(throwable)
        }
    })
}

/**
 * Runs f with the receiver on the main thread, unless the receiver is gone.
 * @return false when the receiver was already collected, true otherwise
 */
fun <T> AsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    // The strong reference taken here keeps the receiver alive until f has run.
    val ref = weakRef.get() ?: return false
    if (Looper.myLooper() == Looper.getMainLooper()) {
        // On the main thread f runs at once, before this returns.
        f(ref)
    } else {
        mainHandler.post { f(ref) }
    }
    return true
}
