/*
 * Sends device fingerprint JSON to the configured API through a Retrofit service backed by an
 * OkHttp client, on a background coroutine scope. uploadAsync first passes a sliding-window rate
 * limit, then posts the payload, either raw or GZIP-compressed. Failed posts go into a shared
 * pendingUploads list, and queueForRetry starts a retry pass that resends a bounded slice of that
 * list. Two locks guard the shared state: uploadTimestamps for the rate limit and pendingUploads
 * for the queue. Errors reach the host app through config.errorCallback from four places: the
 * coroutine exception handler, an interceptor, an event listener and the upload catch blocks.
 */
package ai.jalratix.deviceintel.network

import ai.jalratix.deviceintel.DeviceIntelError
import ai.jalratix.deviceintel.ErrorType
import ai.jalratix.deviceintel.MB_DeviceConfig
import ai.jalratix.deviceintel.utils.GzipCompressor
import android.util.Log
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Manages uploading JSON payloads to the device API using Retrofit + OkHttp.
 * Handles retry logic, timeouts, and error handling.
 *
 * Uploads are non-blocking and run on background thread.
 *
 * @param config Configuration containing API endpoint, key, and retry count.
 */
internal class UploadManager(private val config: MB_DeviceConfig) {

    // Reports exceptions that escape the upload coroutines
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        when (throwable) {
            is SecurityException -> {
                log("Uncaught exception in upload coroutine: SecurityException - ${throwable.message}")
                // Each branch reports the same ErrorType and differs only in message; an exception
                // that reaches here ends its coroutine without queueing the fingerprint for retry.
                config.errorCallback?.onError(
                    DeviceIntelError(
                        ErrorType.UPLOAD_FAILURE,
                        "Cannot upload fingerprint: Missing INTERNET permission. " +
                        "Add <uses-permission android:name=\"android.permission.INTERNET\" /> to your app's manifest.",
                        throwable
                    )
                )
            }
            is IOException -> {
                log("Uncaught exception in upload coroutine: IOException - ${throwable.message}")
                config.errorCallback?.onError(
                    DeviceIntelError(
                        ErrorType.UPLOAD_FAILURE,
                        "Network error during upload: ${throwable.message}",
                        throwable
                    )
                )
            }
            else -> {
                log("Uncaught exception in upload coroutine: ${throwable.javaClass.simpleName} - ${throwable.message}")
                config.errorCallback?.onError(
                    DeviceIntelError(
                        ErrorType.UPLOAD_FAILURE,
                        "Unexpected error during upload: ${throwable.javaClass.simpleName}: ${throwable.message}",
                        throwable
                    )
                )
            }
        }
    }

    /**
     * SupervisorJob keeps one failed upload coroutine from cancelling the scope and its siblings,
     * Dispatchers.IO runs the blocking network work off the caller's thread, and exceptionHandler
     * receives whatever the launch blocks do not catch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + exceptionHandler)

    // Simple rate limiting
    private val uploadTimestamps = mutableListOf<Long>()
    /**
     * Together with rateLimitWindowMs this allows at most 5 accepted uploadAsync calls in any
     * 60-second sliding window.
     */
    private val maxUploadsPerMinute = 5
    private val rateLimitWindowMs = 60_000L

    // Queue for failed uploads
    private val pendingUploads = mutableListOf<JSONObject>()
    /**
     * Volatile because processRetryQueue sets the flag on the caller's thread while the retry
     * coroutine clears it on an IO thread.
     */
    @Volatile
    private var isRetrying = false

    // Retrofit API, created on first use.
    private val api: DeviceIntelApi by lazy { createApi() }

    /**
     * Runs once, on the first access to api, which happens inside an upload or retry coroutine, so
     * any exception thrown while building lands in that coroutine's catch blocks.
     */
    private fun createApi(): DeviceIntelApi {
        // Add interceptor to catch and handle exceptions
        val exceptionHandlingInterceptor = Interceptor { chain ->
            try {
                // Added first, this interceptor wraps the logging interceptor and the network
                // call, so exceptions from either arrive here.
                chain.proceed(chain.request())
            } catch (e: SecurityException) {
                // The exception becomes a synthetic 403 response, so the Retrofit call returns a
                // non-successful response instead of throwing, and uploadAsync then queues the
                // fingerprint for retry.
                log("Wrapping interceptor caught SecurityException: ${e.message}")
                config.errorCallback?.onError(
                    DeviceIntelError(
                        ErrorType.UPLOAD_FAILURE,
                        "Cannot upload fingerprint: Missing INTERNET permission. " +
                        "Add <uses-permission android:name=\"android.permission.INTERNET\" /> to your app's manifest.",
                        e
                    )
                )
                // Return a fake response to prevent crash
                okhttp3.Response.Builder()
                    .request(chain.request())
                    .protocol(okhttp3.Protocol.HTTP_1_1)
                    .code(403)
                    .message("Permission denied")
                    .body(okhttp3.ResponseBody.create(
                        "application/json".toMediaType(),
                        "{\"error\":\"Permission denied\"}"
                    ))
                    .build()
            } catch (e: IOException) {
                log("Wrapping interceptor caught IOException: ${e.message}")
                config.errorCallback?.onError(
                    DeviceIntelError(
                        ErrorType.UPLOAD_FAILURE,
                        "Network error during upload: ${e.message}",
                        e
                    )
                )
                // A 503 here makes response.isSuccessful false in the callers, so a network
                // failure follows the same retry path as a server rejection.
                okhttp3.Response.Builder()
                    .request(chain.request())
                    .protocol(okhttp3.Protocol.HTTP_1_1)
                    .code(503)
                    .message("Network error")
                    .body(okhttp3.ResponseBody.create(
                        "application/json".toMediaType(),
                        "{\"error\":\"Network error\"}"
                    ))
                    .build()
            } catch (e: Exception) {
                log("Wrapping interceptor caught ${e.javaClass.simpleName}: ${e.message}")
                config.errorCallback?.onError(
                    DeviceIntelError(
                        ErrorType.UPLOAD_FAILURE,
                        "Unexpected error during upload: ${e.javaClass.simpleName}: ${e.message}",
                        e
                    )
                )
                // Any other exception is mapped to 500, so no exception from inside the chain
                // reaches the callers.
                okhttp3.Response.Builder()
                    .request(chain.request())
                    .protocol(okhttp3.Protocol.HTTP_1_1)
                    .code(500)
                    .message("Internal error")
                    .body(okhttp3.ResponseBody.create(
                        "application/json".toMediaType(),
                        "{\"error\":\"Internal error\"}"
                    ))
                    .build()
            }
        }

        // Add logging interceptor for debug mode
        val loggingInterceptor = HttpLoggingInterceptor { message ->
            log("HTTP: $message")
        }.apply {
            // BODY logs headers and full request and response bodies, while BASIC logs only the
            // request line and the response status, size and timing.
            level = if (config.debugMode) {
                HttpLoggingInterceptor.Level.BODY
            } else {
                HttpLoggingInterceptor.Level.BASIC
            }
        }

        // Connect and read give up after 30 seconds and write after 60 seconds; interceptors run
        // in the order added, so the exception wrapper sits outside the logger.
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(exceptionHandlingInterceptor)
            .addInterceptor(loggingInterceptor)
            .eventListener(object : okhttp3.EventListener() {
                // Only reports to the callback and changes nothing about the call; it treats an
                // IOException as a permission problem when its cause is a SecurityException or its
                // message contains either of the two phrases below, ignoring case.
                override fun callFailed(call: okhttp3.Call, ioe: IOException) {
                    // Check for permission-related errors
                    val isPermissionError = ioe.cause is SecurityException ||
                                          ioe.message?.contains("Permission denied", ignoreCase = true) == true ||
                                          ioe.message?.contains("INTERNET permission", ignoreCase = true) == true

                    // Other failures are not reported here, so only the interceptor reports them.
                    if (isPermissionError) {
                        log("Upload blocked: Missing INTERNET permission (caught in EventListener)")
                        config.errorCallback?.onError(
                            DeviceIntelError(
                                ErrorType.UPLOAD_FAILURE,
                                "Cannot upload fingerprint: Missing INTERNET permission. " +
                                "Add <uses-permission android:name=\"android.permission.INTERNET\" /> to your app's manifest.",
                                ioe
                            )
                        )
                    }
                }
            })
            .build()

        // Gson converts the response bodies; baseUrl comes straight from config and is not checked
        // here.
        return Retrofit.Builder()
            .baseUrl(config.baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(DeviceIntelApi::class.java)
    }

    /**
     * Uploads the JSON fingerprint asynchronously in background thread.
     * Supports optional GZIP compression based on config.compressEnabled.
     *
     * Raw JSON is used when compression is OFF.
     * GZIP compressed payload is sent with Content-Encoding: gzip header when compression is ON.
     *
     * @param fingerprint The device fingerprint as JSONObject.
     */
    fun uploadAsync(fingerprint: JSONObject) {
        // Check and record share one lock, so concurrent calls cannot all pass the check
        synchronized(uploadTimestamps) {
            // Rate limiting check
            if (isRateLimited()) {
                // Skipped calls are not recorded and not queued, so the fingerprint is dropped.
                log("Upload skipped: Rate limit exceeded (max $maxUploadsPerMinute per minute)")
                return
            }

            // Recorded inside the same lock as the check and before the network attempt, so failed
            // uploads also use up the per-minute allowance.
            recordUpload()
        }

        log("Starting upload for device fingerprint (compress=${config.compressEnabled})")

        // Returns at once; the result is only logged or queued, never returned to the caller.
        scope.launch {
            try {
                // The serialization runs in the coroutine, so changes made to the JSONObject after
                // uploadAsync returns can still appear in the payload.
                val jsonString = fingerprint.toString()

                // Both branches send application/json; the compressed branch also passes "gzip"
                // where the raw branch passes null.
                val response = if (config.compressEnabled) {
                    // GZIP compression enabled - send compressed payload
                    val requestBody = compressRequestBody(jsonString)
                    api.uploadFingerprint(
                        config.apiKey,
                        "application/json",
                        "gzip",
                        requestBody
                    )
                } else {
                    // No compression - send raw JSON
                    val mediaType = "application/json; charset=utf-8".toMediaType()
                    val requestBody = jsonString.toRequestBody(mediaType)
                    api.uploadFingerprint(
                        config.apiKey,
                        "application/json",
                        null,
                        requestBody
                    )
                }

                // isSuccessful covers 2xx codes only; synthetic 403/503/500 responses from the
                // interceptor land in the else branch.
                if (response.isSuccessful) {
                    log("Upload successful: ${response.body()}")
                } else {
                    // Reading errorBody consumes it; a missing body becomes "Unknown error".
                    val errorBody = response.errorBody()?.string() ?: "Unknown error"
                    log("Upload failed: ${response.code()} - ${response.message()}. Error: $errorBody")
                    // Each failed upload goes back into the queue and may start a retry pass at
                    // once.
                    queueForRetry(fingerprint)
                }
            } catch (e: SecurityException) {
                // Handle missing INTERNET permission
                log("Upload blocked: Missing INTERNET permission")
                // A SecurityException reported here is not queued, since retrying cannot succeed
                // without the permission.
                config.errorCallback?.onError(
                    DeviceIntelError(
                        ErrorType.UPLOAD_FAILURE,
                        "Cannot upload fingerprint: Missing INTERNET permission. " +
                        "Add <uses-permission android:name=\"android.permission.INTERNET\" /> to your app's manifest.",
                        e
                    )
                )
            } catch (e: Exception) {
                log("Upload error: ${e.javaClass.simpleName}: ${e.message}")
                e.printStackTrace()
                // Any other exception, including failures while building the API or compressing,
                // queues the fingerprint for retry.
                queueForRetry(fingerprint)
            }
        }
    }

    /**
     * Compresses the JSON string to GZIP format and returns a RequestBody.
     *
     * Logs:
     * - Original size in bytes
     * - Compressed size in bytes
     * - Compression ratio percentage
     * - Compression time in milliseconds
     *
     * @param jsonString The JSON string to compress.
     * @return RequestBody containing the GZIP compressed data.
     */
    private fun compressRequestBody(jsonString: String): RequestBody {
        // The measured time covers the UTF-8 encoding and the compression, not the building of the
        // RequestBody.
        val startTime = System.currentTimeMillis()

        // Convert JSON string to ByteArray
        val originalBytes = jsonString.toByteArray(Charsets.UTF_8)

        // Compress using GzipCompressor
        val compressedBytes = GzipCompressor.compressBytes(originalBytes)

        val compressionTimeMs = System.currentTimeMillis() - startTime

        // Calculate compression ratio
        val ratio = if (originalBytes.isNotEmpty()) {
            // Integer maths: 1000 bytes compressed to 250 gives 250*100/1000 = 25, so the ratio is
            // 75%; a 20-byte input that grows to 40 bytes gives 200, so the ratio is -100%.
            100 - (compressedBytes.size * 100 / originalBytes.size)
        } else {
            // Guards the division when the JSON string is empty.
            0
        }

        log("GZIP: Original=${originalBytes.size}B, Compressed=${compressedBytes.size}B, " +
            "Ratio=$ratio%, Time=${compressionTimeMs}ms")

        // Create and return RequestBody with GZIP compressed data
        return compressedBytes.toRequestBody("application/json; charset=utf-8".toMediaType())
    }

    /**
     * Adds a failed upload to the retry queue.
     */
    private fun queueForRetry(fingerprint: JSONObject) {
        // contains and add run under the same lock, so two threads cannot both add the same
        // object.
        synchronized(pendingUploads) {
            if (!pendingUploads.contains(fingerprint)) {
                pendingUploads.add(fingerprint)
            }
        }
        // The count is read after the lock is released, so it may already differ by the time it is
        // logged.
        log("Queued for retry. Pending count: ${pendingUploads.size}")
        // Every enqueue asks for a pass; it is ignored while a pass is already running, so items
        // queued during a pass wait for a later call.
        processRetryQueue()
    }

    /**
     * Retries the queued uploads once each, unless a retry pass is already running.
     */
    @Synchronized
    private fun processRetryQueue() {
        // The check and the set run inside this @Synchronized method, so two callers cannot both
        // start a pass.
        if (isRetrying) return
        isRetrying = true

        scope.launch {
            // Take only up to retryCount items from queue
            val itemsToRetry = synchronized(pendingUploads) {
                // Copies under the lock and takes from the front, capped at 5; for example,
                // retryCount 3 with 7 queued items retries the first 3.
                pendingUploads.toList().take(config.retryCount.coerceAtMost(5))
            }

            log("Processing ${itemsToRetry.size} retries")

            // Items are sent one after another in this coroutine, each with its own try, so one
            // failure does not stop the rest of the pass.
            for (json in itemsToRetry) {
                try {
                    val jsonString = json.toString()

                    val response = if (config.compressEnabled) {
                        // Retry with compression
                        val requestBody = compressRequestBody(jsonString)
                        api.uploadFingerprint(
                            config.apiKey,
                            "application/json",
                            "gzip",
                            requestBody
                        )
                    } else {
                        // Retry without compression
                        val mediaType = "application/json; charset=utf-8".toMediaType()
                        val requestBody = jsonString.toRequestBody(mediaType)
                        api.uploadFingerprint(
                            config.apiKey,
                            "application/json",
                            null,
                            requestBody
                        )
                    }

                    if (response.isSuccessful) {
                        synchronized(pendingUploads) {
                            // Only a successful retry removes the item; there is no per-item
                            // attempt count, so an item can stay queued across many passes.
                            pendingUploads.remove(json)
                        }
                        log("Retry upload successful")
                    } else {
                        // A failed retry stays queued; this pass does not send it again.
                        log("Retry upload failed: ${response.code()}")
                    }
                } catch (e: SecurityException) {
                    // Handle missing INTERNET permission
                    log("Retry blocked: Missing INTERNET permission")
                    config.errorCallback?.onError(
                        DeviceIntelError(
                            ErrorType.UPLOAD_FAILURE,
                            "Cannot upload fingerprint: Missing INTERNET permission. " +
                            "Add <uses-permission android:name=\"android.permission.INTERNET\" /> to your app's manifest.",
                            e
                        )
                    )
                    // A permission failure empties the whole queue, yet the loop goes on with the
                    // items left in this pass's snapshot.
                    synchronized(pendingUploads) {
                        pendingUploads.clear()
                    }
                } catch (e: Exception) {
                    // Other exceptions leave the item queued.
                    log("Retry upload error: ${e.message}")
                }
            }

            // Items still queued from this pass go behind the rest, so the next pass takes the
            // items not tried yet.
            synchronized(pendingUploads) {
                // remove returns true only for items still present, so succeeded or cleared items
                // are dropped and the others move to the end; queue [A,B,C,D] with A,B,C tried and
                // B successful becomes [D,A,C].
                pendingUploads.addAll(itemsToRetry.filter { pendingUploads.remove(it) })
            }

            // Reset only after the reordering, so the next queueForRetry can start a new pass;
            // nothing starts one on its own.
            isRetrying = false
            log("Retry processing complete. Pending: ${pendingUploads.size}")
        }
    }

    /**
     * Gets the number of pending uploads in retry queue.
     */
    fun getPendingUploadCount(): Int = synchronized(pendingUploads) { pendingUploads.size }

    /**
     * Clears all pending uploads from the retry queue.
     */
    fun clearPendingUploads() {
        // A pass that is running keeps its snapshot and still sends those items, but the
        // reordering step will not put them back.
        synchronized(pendingUploads) {
            pendingUploads.clear()
        }
    }

    /**
     * Checks if rate limit has been exceeded.
     */
    private fun isRateLimited(): Boolean {
        // The time is read once, so every timestamp is compared against the same moment.
        val now = System.currentTimeMillis()

        synchronized(uploadTimestamps) {
            // Timestamps exactly 60000 ms old are kept, since only those older than the window are
            // removed.
            uploadTimestamps.removeAll { now - it > rateLimitWindowMs }
            // With 5 timestamps left inside the window, the sixth call is refused until the oldest
            // one ages past 60 seconds.
            return uploadTimestamps.size >= maxUploadsPerMinute
        }
    }

    /**
     * Records an upload attempt for rate limiting.
     */
    private fun recordUpload() {
        synchronized(uploadTimestamps) {
            // The lock is reentrant, so calling this from uploadAsync while it holds the same
            // monitor does not deadlock.
            uploadTimestamps.add(System.currentTimeMillis())
        }
    }

    /**
     * Logs a debug message.
     */
    private fun log(message: String) {
        // Logged at debug level under a fixed tag, with a class prefix so these lines can be
        // filtered out from the others under that tag.
        Log.d("MB_DeviceIntel", "[UploadManager] $message")
    }
}
