/*
 * A one-shot value that is filled in, or canceled, once, and that threads can wait on. The value
 * is stored with setResult, or the future is ended with cancel. After either one, no other
 * setResult or cancel can change it. Both take the private lock and call notifyAll, which wakes
 * threads blocked in waitForResult. The whenOver, whenSuccess and whenError methods run their
 * callbacks at once if the future is already done, or else on a thread from a shared pool that
 * waits for it.
 */
package com.zenrevo.ecmobile.ecmobileandroid.helpers

import com.zenrevo.ecmobile.ecmobileandroid.configs.XMLParserDefaults
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class FutureValue<T> {
    @Volatile
    private var result: T? = null
    /**
     * Monitor that guards changes to result and status; waiters sleep on it and are woken by
     * notifyAll.
     */
    private val lock = Object()

    @Volatile
    var canceled = false
    @Volatile
    private var resultValid = false

    val isPending: Boolean
        get() = !resultValid && !canceled

    constructor()

    /**
     * Starts already completed, so setResult returns false and cancel returns false from then on.
     */
    constructor(_result: T?) {
        result = _result
        resultValid = true
    }

    fun hasResult(): Boolean {
        return resultValid
    }

    fun isCanceled(): Boolean {
        return canceled
    }

    /**
     * Returns null both while pending and when the stored result is null; hasResult tells the two
     * apart.
     */
    fun getResult(): T? {
        return if (resultValid) {
            result
        } else {
            null
        }
    }

    /**
     * The first setResult wins; it returns false once any result is stored or the future is
     * canceled.
     */
    fun setResult(_result: T?): Boolean {
        synchronized(lock) {
            if (!resultValid  && !canceled) {
                result = _result
                resultValid = true
                lock.notifyAll()
                return true
            }
        }
        return false
    }

    /**
     * Returns true for a pending or already-canceled future, and false only after a result exists,
     * so repeated cancels are harmless.
     */
    fun cancel(): Boolean {
        synchronized(lock) {
            if (!resultValid) {
                if (canceled) {
                    return true
                } else {
                    canceled = true
                    lock.notifyAll()
                    return true
                }
            } else {
                return false
            }
        }
    }

    //Wait forever
    @En
    fun waitForResultOrCancel(): Int {
        return waitForResultOrCancel(0)
    }

    @En
    fun waitForResultOrCancel(timeoutMs: Long): Int {
        // On any status other than SUCCESS (timeout or interrupt), it cancels, so a later
        // setResult is rejected.
        val result_valid = waitForResult(timeoutMs)
        if (result_valid != SUCCESS) {
            cancel()
        }
        return result_valid
    }

    //Wait forever
    @En
    fun waitForResult(): Int {
        return waitForResult(0)
    }

    @En
    fun waitForResult(timeoutMs: Long): Int {
        // Reads the volatile flags without locking, so a future that is already done returns at
        // once.
        if (resultValid) {
            return SUCCESS
        } else if (canceled) {
            return CANCELED
        } else {
            try {
                synchronized(lock) {
                    var ready = resultValid
                    // With timeoutMs 0, wait(0) blocks until notified and the deadline check below
                    // is skipped, so only a result or a cancel ends the loop. The loop also
                    // re-checks after a spurious wakeup.
                    val deadline = System.currentTimeMillis() + timeoutMs

                    while (!ready && !canceled) {
                        lock.wait(timeoutMs)
                        ready = resultValid
                        // A positive timeout ends the wait once it has elapsed
                        if (timeoutMs > 0 && System.currentTimeMillis() >= deadline) {
                            break
                        }
                    }

                    return if (resultValid) {
                        SUCCESS
                    } else if (canceled) {
                        CANCELED
                    } else {
                        TIMED_OUT
                    }
                }

            } catch (ex: InterruptedException) {
                // Sets the interrupt flag again so code further up the call stack still sees the
                // interrupt.
                Thread.currentThread().interrupt()
                return INTERRUPTED
            }

        }
    }

    interface OnOver<T> {
        fun call(@En status: Int, result: T?)
    }

    interface OnSuccess<T> {
        fun call(result: T?)
    }

    interface OnError {
        fun call(@En status: Int)
    }

    /**
     * onOver gets every status; onSuccess runs only on SUCCESS; onError gets every other status
     * with the result withheld. The pooled thread calls waitForResult, not waitForResultOrCancel,
     * so a timeout here does not cancel the future.
     */
    private fun waitThenNotify(timeoutMs: Long, threadName: String?, onOver: OnOver<T>?, onSuccess: OnSuccess<T>?, onError: OnError?) {
        if (resultValid) {
            onOver?.call(SUCCESS, result)
            onSuccess?.call(result)
            return
        } else if (canceled) {
            onOver?.call(CANCELED, null)
            onError?.call(CANCELED)
            return
        } else {
            executor.execute {
                // Pool threads are reused, so the thread keeps this name for later tasks.
                Thread.currentThread().name = if (threadName != null && threadName.length > 0) threadName else "FutureValue_thread@" + this@FutureValue.hashCode()
                val result_valid = waitForResult(timeoutMs)
                when (result_valid) {
                    SUCCESS -> {
                        onOver?.call(SUCCESS, result)
                        onSuccess?.call(result)
                    }
                    CANCELED, INTERRUPTED, TIMED_OUT -> {
                        onOver?.call(result_valid, null)
                        onError?.call(result_valid)
                    }
                    else -> {
                        onOver?.call(result_valid, null)
                        onError?.call(result_valid)
                    }
                }
            }
            return
        }
    }

    fun whenOver(timeoutMs: Long, onOver: OnOver<T>?) {
        waitThenNotify(timeoutMs, null, onOver, null, null)
    }

    fun whenOver(timeoutMs: Long, threadName: String?, onOver: OnOver<T>?) {
        waitThenNotify(timeoutMs, threadName, onOver, null, null)
    }

    fun whenOver(timeoutMs: Long, onSuccess: OnSuccess<T>?, onError: OnError?) {
        waitThenNotify(timeoutMs, null, null, onSuccess, onError)
    }

    fun whenOver(timeoutMs: Long, threadName: String?, onSuccess: OnSuccess<T>?, onError: OnError?) {
        waitThenNotify(timeoutMs, threadName, null, onSuccess, onError)
    }

    fun whenSuccess(timeoutMs: Long, onSuccess: OnSuccess<T>?) {
        waitThenNotify(timeoutMs, null, null, onSuccess, null)
    }

    fun whenSuccess(timeoutMs: Long, threadName: String?, onSuccess: OnSuccess<T>?) {
        waitThenNotify(timeoutMs, threadName, null, onSuccess, null)
    }

    fun whenError(timeoutMs: Long, onError: OnError?) {
        waitThenNotify(timeoutMs, null, null, null, onError)
    }

    fun whenError(timeoutMs: Long, threadName: String?, onError: OnError?) {
        waitThenNotify(timeoutMs, threadName, null, null, onError)
    }

    /**
     * Source-only marker for Int values that hold one of the status constants below; it does no
     * checking at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class En

    //*******************************************
    //** Debugging

    override fun toString(): String { //debugging
        return if (resultValid) {
            "FutureValue{DONE}"
        } else if (canceled) {
            "FutureValue{CANCELED}"
        } else {
            "FutureValue{PENDING}"
        }
    }

    companion object {
        private val LOG_TAG = FutureValue::class.java.canonicalName

        private fun format(format: String, vararg args: Any): String {
            return String.format(XMLParserDefaults.FORMAT_LOCALE_DEFAULT, format, *args)
        }

        /**
         * Status codes that the wait methods return and that are passed to the callbacks.
         */
        const val SUCCESS = 0
        const val CANCELED = 1
        const val TIMED_OUT = 2
        const val INTERRUPTED = 3

        /**
         * A cached pool adds a thread for each waiter that is blocked at the same time, and reuses
         * threads that are idle.
         */
        private val executor: Executor = Executors.newCachedThreadPool()
    }
}
