/*
 * Drives the public MB_DeviceIntel calls against one MockWebServer, whose dispatcher answers every
 * request with the code held in the companion's status field, so a test can make the backend fail
 * and then restore it. Every test calls start() with the same key and server URL, and later tests
 * count on what earlier ones left behind, such as the uploads from b that d reads off the server.
 * Fingerprint content is checked through its device_detail and risk_signals objects after
 * Robolectric shadows, Settings.Global writes and sticky broadcasts have set up what the device
 * shows.
 */
package ai.jalratix.deviceintel

import ai.jalratix.deviceintel.utils.UUIDv7Generator
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.BatteryManager
import android.provider.Settings
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/**
 * The jobs as an app calls them. MB_DeviceIntel keeps the config of its first init for the whole
 * process, so the tests share one init and one backend, and run in name order: the check before
 * init comes first, and the five uploads the rate limit allows a minute come before the clear test.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class MB_DeviceIntelTest {

    /**
     * The server and status live in the companion so that all tests share one backend, matching
     * the single process-wide init.
     */
    companion object {
        private const val API_KEY = "site-key-1"
        private val server = MockWebServer()

        /**
         * dispatch runs on the server's own threads while tests write this field, so Volatile lets
         * those threads see a switch to 500 or back to 200.
         */
        @Volatile
        private var status = 200

        /**
         * Runs once before any test, so the URL that start() passes to the first init already
         * points at a listening server.
         */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // A dispatcher answers any number of requests, retries included, without responses
            // having to be queued per test.
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(status)
            }
            server.start()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.shutdown()
    }

    /**
     * Computed on each read, not stored.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * After the first call, later calls keep the first config (see c), so this key and URL hold
     * for the whole class.
     */
    private fun start() = MB_DeviceIntel.init(app, MB_DeviceConfig(apiKey = API_KEY, baseUrl = server.url("/").toString()))

    /**
     * Each call builds a new fingerprint, so it reflects device changes made earlier in the test.
     */
    private fun detail() = MB_DeviceIntel.getFingerprint().getJSONObject("device_detail")

    private fun risks() = MB_DeviceIntel.getFingerprint().getJSONObject("risk_signals")

    /**
     * Polls every 50 ms for up to 10 s and returns the condition's final value, so a condition
     * that never becomes true makes the caller's assertTrue fail; a condition true after 3 s
     * returns true after about 3 s.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(50)
        return condition()
    }

    /**
     * Runs before any init; the pending upload count is the one call expected to answer 0 rather
     * than throw.
     */
    @Test
    fun a_everyPublicCallButPendingCountThrowsBeforeInit() {
        assertEquals(0, MB_DeviceIntel.getPendingUploadCount())
        // Each call is wrapped in a lambda so that assertThrows runs it, and all four must throw
        // IllegalStateException.
        listOf<() -> Any>(
            { MB_DeviceIntel.getDeviceId() },
            { MB_DeviceIntel.getFingerprint() },
            { MB_DeviceIntel.uploadFingerprint(JSONObject()) },
            { MB_DeviceIntel.clearDeviceId() }
        ).forEach { call -> assertThrows(IllegalStateException::class.java) { call() } }
    }

    @Test
    fun b_deviceIdIsAStoredUuidV7() {
        start()
        // before and after bracket the call, so the timestamp in the id must fall between them,
        // e.g. before 1000 and after 1003 allow only 1000 through 1003.
        val before = System.currentTimeMillis()
        val id = MB_DeviceIntel.getDeviceId()
        val after = System.currentTimeMillis()

        val uuid = UUID.fromString(id)
        // Version 7 and variant 2, the variant whose top bits are 10.
        assertEquals(7, uuid.version())
        assertEquals(2, uuid.variant())
        assertTrue(UUIDv7Generator.extractTimestamp(id) in before..after)
        // A second call must return the same id, stored rather than generated again.
        assertEquals(id, MB_DeviceIntel.getDeviceId())
        // The prefs file and key are looked up by name, so renaming either in the library breaks
        // this check.
        val prefs = MB_DeviceIntel.context!!.getSharedPreferences("MB_device_intel_prefs", 0)
        assertEquals(id, prefs.getString("MB_device_id", null))
    }

    @Test
    fun c_secondInitKeepsTheFirstConfig() {
        start()
        // The second config has another key and no server URL; site_key still being API_KEY shows
        // the first config stays in force.
        MB_DeviceIntel.init(app, MB_DeviceConfig(apiKey = "other-key"))

        assertTrue(MB_DeviceIntel.isInitialized)
        assertEquals(API_KEY, MB_DeviceIntel.getFingerprint().getString("site_key"))
    }

    @Test
    fun d_getDeviceIdAndUploadFingerprintPostGzippedJsonWithTheApiKey() {
        start()
        val id = MB_DeviceIntel.getDeviceId()
        MB_DeviceIntel.uploadFingerprint(JSONObject().put("device_id", "from-the-app"))

        // The two uploads of b's getDeviceId calls, then this test's two
        val bodies = (1..4).map {
            // takeRequest gives null after 10 s, and the double bang then fails the test instead
            // of counting fewer bodies.
            val request = server.takeRequest(10, TimeUnit.SECONDS)!!
            assertEquals("/api/v1/android/fingerprints", request.path)
            assertEquals(API_KEY, request.getHeader("X-API-Key"))
            assertEquals("gzip", request.getHeader("Content-Encoding"))
            // Bodies are gunzipped before parsing, as the Content-Encoding header announces.
            JSONObject(GZIPInputStream(request.body.inputStream()).bufferedReader().readText())
        }
        // The app's own JSON is expected to be sent as given, so only one body carries its
        // device_id.
        assertEquals(1, bodies.count { it.optString("device_id") == "from-the-app" })
        // The other three must be full fingerprints carrying the stored id.
        assertEquals(3, bodies.count { it.has("device_detail") && it.getString("device_id") == id })
    }

    @Test
    fun e_clearDeviceIdDropsTheIdAndThePendingUploads() {
        start()
        // A 500 status makes the upload fail so that one stays pending; the finally block restores
        // 200 for the tests that follow.
        status = 500
        try {
            val first = MB_DeviceIntel.getDeviceId()
            // The upload runs asynchronously, so the count is polled rather than read once.
            assertTrue(waitFor { MB_DeviceIntel.getPendingUploadCount() == 1 })

            MB_DeviceIntel.clearDeviceId()

            assertEquals(0, MB_DeviceIntel.getPendingUploadCount())
            assertNotEquals(first, MB_DeviceIntel.getDeviceId())
        } finally {
            status = 200
        }
    }

    @Test
    fun f_fingerprintHoldsEveryPartWithSortedKeys() {
        start()
        val fingerprint = MB_DeviceIntel.getFingerprint()
        val detail = fingerprint.getJSONObject("device_detail")

        // Comparing lists checks order as well, so the top-level keys must come out in
        // alphabetical order, not merely be present.
        val top = fingerprint.keys().asSequence().toList()
        assertEquals(listOf("device_detail", "device_id", "library_version", "risk_signals", "site_key", "timestamp", "timings"), top)
        val keys = detail.keys().asSequence().toList()
        // The detail keys are compared with a sorted copy of themselves.
        assertEquals(keys.sorted(), keys)
        listOf(
            "model", "screen_resolution", "cores_count", "total_memory", "external_total_storage", "battery_level",
            "development_setting_enabled", "country", "sensor_count", "input_devices", "fonts_hash", "build_id",
            "device_prop_hash", "files_absolute_path", "package_name"
        ).forEach { assertTrue(it, detail.has(it)) }
        assertEquals(app.packageName, detail.getString("package_name"))
        // 14 is the number of risk signal fields the fingerprint must carry.
        assertEquals(14, fingerprint.getJSONObject("risk_signals").length())
    }

    @Test
    fun g_renamedValuesReachTheJson() {
        start()
        // The settings are written after start(), so they reach the JSON only if they are read
        // when the fingerprint is built.
        Settings.Global.putString(app.contentResolver, "http_proxy", "proxy.test:8080")
        Settings.Global.putInt(app.contentResolver, "install_non_market_apps", 1)

        val fingerprint = MB_DeviceIntel.getFingerprint()
        val detail = fingerprint.getJSONObject("device_detail")

        assertEquals("proxy.test:8080", detail.getString("http_proxy"))
        // risk_signals holds only a "true" flag for the proxy, while device_detail holds the proxy
        // value itself.
        assertEquals("true", fingerprint.getJSONObject("risk_signals").getString("http_proxy"))
        assertTrue(detail.getBoolean("unknown_sources_enabled"))
        assertTrue(detail.getString("device_prop_hash").matches(Regex("[0-9a-f]{32}")))
        assertTrue(detail.getString("files_absolute_path").endsWith("/files"))
        // The value Robolectric reports as the build fingerprint when none is set.
        assertEquals("robolectric", detail.getString("fingerprint"))
        // Timings are keyed by collector class name, beside an overall total_ms.
        val collectors = fingerprint.getJSONObject("timings").getJSONObject("collectors")
        assertTrue(collectors.has("BatteryInfoCollector") && collectors.has("RiskCollector"))
        assertTrue(fingerprint.getJSONObject("timings").has("total_ms"))
    }

    @Test
    fun h_stickyBatteryIntentShowsInTheFingerprint() {
        start()
        // BatteryInfoCollector reads the sticky intent in its constructor, so this broadcast, sent
        // after init, shows up only because getFingerprint builds a new collector.
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50)
                .putExtra(BatteryManager.EXTRA_SCALE, 200)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
        )

        val detail = detail()

        // 50 of a 200 scale gives 50 * 100 / 200 = 25; the temperature 315 in tenths gives 31.5.
        assertEquals("25", detail.getString("battery_level"))
        assertEquals("31.5", detail.getString("battery_temp"))
        assertEquals(BatteryManager.BATTERY_HEALTH_GOOD.toString(), detail.getString("battery_health_status"))
        assertEquals(BatteryManager.BATTERY_STATUS_CHARGING.toString(), detail.getString("battery_status"))
    }

    @Test
    fun i_secondInstanceBesideTheDataFolderMeansMultipleAccounts() {
        start()
        // The files folder's parent is the app's data folder, and the twin is a folder named after
        // the package beside that data folder.
        val dataDir = File(detail().getString("files_absolute_path")).parentFile!!
        val twin = File(dataDir.parentFile, app.packageName)
        assertEquals("false", risks().getString("multiple_accounts"))

        // mkdirs must return true, so the twin did not exist already; the finally block removes it
        // so that later reads see false again.
        assertTrue(twin.mkdirs())
        try {
            assertEquals("true", risks().getString("multiple_accounts"))
        } finally {
            twin.delete()
        }
    }

    @Test
    fun j_riskSignalsReportWhatTheDeviceShows() {
        start()
        assertEquals("false", risks().getString("emulator"))
        // A fingerprint with emulator-style parts, set after the check above has shown false.
        ShadowBuild.setFingerprint("generic/sdk_gphone/emu64:15/robolectric")
        // com.termux is expected to count as a scripting tool but not as a device modification
        // tool, so the two checks look at different packages.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.termux" })
        Settings.Global.putInt(app.contentResolver, Settings.Global.ADB_ENABLED, 1)

        val risks = risks()

        assertEquals("true", risks.getString("emulator"))
        assertEquals("true", risks.getString("scripting_tool"))
        assertEquals("true", risks.getString("adb_enabled"))
        assertEquals("false", risks.getString("device_modification_tool"))
    }
}
