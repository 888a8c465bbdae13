/*
 * Runs work on one shared background thread and swallows exceptions, only logging them:
 * executeSafe fires and forgets, safeCall waits for a suspend block and yields its result, and
 * executeWithTimeout waits and reports success as a Boolean. All three share a single-thread
 * executor, so tasks run one at a time in submission order, and time spent queued behind a slow
 * task counts against a caller's timeout. After shutdown, new submissions are rejected, and that
 * rejection is caught and logged.
 */
package ai.jalratix.deviceintel.utils

import android.util.Log
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object ExceptionSafeExecutor {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun executeSafe(block: () -> Unit) {
        try {
            // The inner catch handles failures of block on the worker thread; the outer one
            // catches rejection once the executor is shut down.
            executor.execute {
                try {
                    block()
                } catch (e: Exception) {
                    logError("executeSafe", e)
                }
            }
        } catch (e: Exception) {
            logError("executeSafe", e)
        }
    }

    // Runs the block on the shared executor; yields null on timeout or failure
    suspend fun <T> safeCall(timeoutMs: Long = 5000L, block: suspend () -> T): T? {
        return withContext(Dispatchers.IO) {
            try {
                // runBlocking runs the suspend block on the executor thread and keeps that thread
                // busy until it ends. withContext(IO) moves the blocking future.get off the
                // caller's thread.
                val future = executor.submit<T> {
                    runBlocking { block() }
                }
                try {
                    // A failure inside block arrives as ExecutionException and falls to the
                    // generic catch, giving null.
                    future.get(timeoutMs, TimeUnit.MILLISECONDS)
                } finally {
                    // Interrupts a task still running after the timeout, so it frees the thread.
                    future.cancel(true)
                }
            } catch (e: TimeoutException) {
                logError("safeCall timeout", e)
                null
            } catch (e: Exception) {
                logError("safeCall", e)
                null
            }
        }
    }

    fun executeWithTimeout(timeoutMs: Long, block: () -> Unit): Boolean {
        return try {
            val future = executor.submit { block() }
            try {
                future.get(timeoutMs, TimeUnit.MILLISECONDS)
            } finally {
                // Interrupts a task still running after the timeout, so it frees the thread.
                future.cancel(true)
            }
            // Reached only when get returned within the timeout, meaning block finished without
            // throwing.
            true
        } catch (e: TimeoutException) {
            logError("executeWithTimeout", e)
            false
        } catch (e: Exception) {
            logError("executeWithTimeout", e)
            false
        }
    }

    private fun logError(tag: String, e: Exception) {
        Log.e("MB_DeviceIntel", "[ExceptionSafeExecutor] $tag: ${e.message}")
    }

    fun shutdown() {
        executor.shutdown()
    }
}
