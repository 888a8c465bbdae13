/*
 * Each test starts a fresh MockWebServer and builds its own UploadManager from config(), then
 * checks what reaches the server, the pending count and the error callback. uploadAsync returns
 * before anything is sent, so results are read through takeRequest with a timeout or through
 * waitFor polling. Responses are queued per test with enqueue and are handed to requests in order.
 */
package ai.jalratix.deviceintel.network

import ai.jalratix.deviceintel.DeviceIntelError
import ai.jalratix.deviceintel.ErrorType
import ai.jalratix.deviceintel.MB_DeviceConfig
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Other configurations than the one init's, through UploadManager as init creates it. */
@RunWith(RobolectricTestRunner::class)
class UploadManagerTest {

    /**
     * JUnit makes a new instance for each test, so each test has its own server, started before it
     * and shut down after it.
     */
    private val server = MockWebServer()

    @Before
    fun startServer() = server.start()

    @After
    fun stopServer() = server.shutdown()

    /**
     * A null queue gives no error callback; otherwise each error is added to the queue so that a
     * test can wait on it with poll.
     */
    private fun config(compress: Boolean = true, baseUrl: String = server.url("/").toString(), errors: LinkedBlockingQueue<DeviceIntelError>? = null) =
        MB_DeviceConfig(apiKey = "key-2", baseUrl = baseUrl, compressEnabled = compress, errorCallback = errors?.let { queue -> { queue.add(it) } })

    private fun waitFor(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(20)
        return condition()
    }

    @Test
    fun withoutCompressionThePlainJsonIsPosted() {
        server.enqueue(MockResponse())
        val fingerprint = JSONObject().put("device_id", "plain")

        UploadManager(config(compress = false)).uploadAsync(fingerprint)

        val request = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("/api/v1/android/fingerprints", request.path)
        assertEquals("key-2", request.getHeader("X-API-Key"))
        // Without compression there is no Content-Encoding header, and the body is exactly the
        // JSON's toString.
        assertNull(request.getHeader("Content-Encoding"))
        assertEquals(fingerprint.toString(), request.body.readUtf8())
    }

    @Test
    fun failedUploadIsQueuedAndRetriedUntilASuccessEmptiesTheQueue() {
        // The first attempt gets a 500; the retry's success comes after a 1 s header delay, which
        // keeps the count at 1 long enough for the first waitFor to see it.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setHeadersDelay(1, TimeUnit.SECONDS))
        val manager = UploadManager(config(compress = false))

        manager.uploadAsync(JSONObject().put("device_id", "retried"))

        assertTrue(waitFor { manager.getPendingUploadCount() == 1 })
        assertTrue(waitFor { manager.getPendingUploadCount() == 0 })
        // The first request taken is the failed attempt; the second is the retry, which must carry
        // the same body.
        server.takeRequest()
        assertEquals("{\"device_id\":\"retried\"}", server.takeRequest().body.readUtf8())
    }

    @Test
    fun theSixthUploadInAMinuteIsSkipped() {
        // Six responses are queued, so a sixth request would be answered; the null below shows it
        // was never sent.
        repeat(6) { server.enqueue(MockResponse()) }
        val manager = UploadManager(config())

        repeat(6) { manager.uploadAsync(JSONObject().put("n", it)) }

        repeat(5) { assertNotNull(server.takeRequest(10, TimeUnit.SECONDS)) }
        // Waits 1 s for a sixth request, which must not come.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS))
    }

    @Test
    fun networkFailureReachesTheErrorCallbackAndIsQueued() {
        // The URL is taken before shutdown, so every connection to it fails.
        val gone = server.url("/").toString()
        server.shutdown()
        val errors = LinkedBlockingQueue<DeviceIntelError>()
        val manager = UploadManager(config(baseUrl = gone, errors = errors))

        manager.uploadAsync(JSONObject().put("device_id", "offline"))

        // poll gives null after 10 s, and the double bang then fails the test.
        assertEquals(ErrorType.UPLOAD_FAILURE, errors.poll(10, TimeUnit.SECONDS)!!.type)
        assertTrue(waitFor { manager.getPendingUploadCount() == 1 })
    }

    @Test
    fun aBaseUrlRetrofitRefusesIsQueuedNotThrown() {
        // This URL does not end in "/", which Retrofit refuses as a base URL; the manager must
        // queue the upload rather than let the exception out.
        val manager = UploadManager(config(baseUrl = server.url("/api").toString()))

        manager.uploadAsync(JSONObject().put("device_id", "no-slash"))

        assertTrue(waitFor { manager.getPendingUploadCount() == 1 })
        // Nothing may reach the server.
        assertEquals(0, server.requestCount)
    }
}
