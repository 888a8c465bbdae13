/*
 * Builds an Android device fingerprint and hands it to an upload manager, all through one
 * process-wide singleton. init stores the application context, the config and an UploadManager.
 * Every public method except getPendingUploadCount checks isInitialized first and throws until
 * init has run. getDeviceId returns an ID cached in private SharedPreferences, creating and
 * storing one on first use, and may launch a background job that builds the full fingerprint and
 * queues it for upload. collectFingerprint creates fresh collectors, runs them one after another
 * on the calling thread, records how long each took, and merges their results into one
 * DeviceFingerprint.
 */
package ai.jalratix.deviceintel

import ai.jalratix.deviceintel.collectors.BatteryInfoCollector
import ai.jalratix.deviceintel.collectors.BuildInfoCollector
import ai.jalratix.deviceintel.collectors.CloudDeviceCollector
import ai.jalratix.deviceintel.collectors.CpuInfoAdvancedCollector
import ai.jalratix.deviceintel.collectors.CpuInfoCollector
import ai.jalratix.deviceintel.collectors.DateTimeFormatCollector
import ai.jalratix.deviceintel.collectors.DebuggerCollector
import ai.jalratix.deviceintel.collectors.DeviceIdCollector
import ai.jalratix.deviceintel.collectors.DeviceIdentifierCollector
import ai.jalratix.deviceintel.collectors.DeviceModToolCollector
import ai.jalratix.deviceintel.collectors.FontCollector
import ai.jalratix.deviceintel.collectors.HardwareInfoCollector
import ai.jalratix.deviceintel.collectors.InputDeviceCollector
import ai.jalratix.deviceintel.collectors.LocaleInfoCollector
import ai.jalratix.deviceintel.collectors.MemoryInfoCollector
import ai.jalratix.deviceintel.collectors.MultiAccountCollector
import ai.jalratix.deviceintel.collectors.RiskCollector
import ai.jalratix.deviceintel.collectors.ScreenInfoCollector
import ai.jalratix.deviceintel.collectors.ScriptingToolCollector
import ai.jalratix.deviceintel.collectors.SecuritySettingsCollector
import ai.jalratix.deviceintel.collectors.SensorInfoCollector
import ai.jalratix.deviceintel.collectors.SettingInfoCollector
import ai.jalratix.deviceintel.collectors.StorageInfoCollector
import ai.jalratix.deviceintel.collectors.SystemPropertyCollector
import ai.jalratix.deviceintel.models.DeviceFingerprint
import ai.jalratix.deviceintel.models.FingerprintTimings
import ai.jalratix.deviceintel.network.UploadManager
import ai.jalratix.deviceintel.utils.DeviceSecureStorage

import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import org.json.JSONObject

/**
 * Main entry point for the MB_DeviceIntel library.
 *
 * Usage:
 * ```kotlin
 * // Optional: Initialize with config
 * MB_DeviceIntel.init(context, MB_DeviceConfig(
 *     uploadOnGetId = true,
 *     debugMode = BuildConfig.DEBUG
 * ))
 *
 * // Get device ID
 * val deviceId = MB_DeviceIntel.getDeviceId()
 *
 * // Get device fingerprint as JSON
 * val fingerprint = MB_DeviceIntel.getFingerprint()
 *
 * // Get pending upload count
 * val pending = MB_DeviceIntel.getPendingUploadCount()
 * ```
 */
object MB_DeviceIntel {

    /**
     * Name of the private preferences file that holds the cached device ID; renaming it would lose
     * the IDs already stored on installed devices.
     */
    private const val PREFS_NAME = "MB_device_intel_prefs"
    /**
     * getDeviceId and collectFingerprint both read and write the ID under this key, and
     * clearDeviceId removes it, so all three share one stored value.
     */
    private const val KEY_DEVICE_ID = "MB_device_id"
    /**
     * Removed together with the device ID by clearDeviceId.
     */
    private const val KEY_COLLECTED = "MB_fingerprint_collected"

    /**
     * Volatile so another thread reading the flag after init sees true; the only write happens
     * inside the synchronized init.
     */
    @Volatile
    var isInitialized = false
        private set

    /**
     * Holds the application context rather than the caller's context, so an Activity passed to
     * init is not retained. It stays null until init, and every context!! below relies on
     * ensureInitialized having passed first.
     */
    @Volatile
    internal var context: Context? = null
        private set

    /**
     * Holds the default until init replaces it, so log calls made before init follow the default's
     * debugMode.
     */
    @Volatile
    private var config: MB_DeviceConfig = MB_DeviceConfig()

    /**
     * SupervisorJob keeps one failed upload job from cancelling the scope for later jobs; the IO
     * dispatcher suits collection, which reads files, starts processes and blocks.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Lazy because context is null when the object is created; the first access must come after
     * init, or context!! throws NullPointerException.
     */
    private val prefs: SharedPreferences by lazy {
        context!!.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Null until init; callers use ?. on it, so a call that reaches it before init does nothing
     * instead of crashing.
     */
    @Volatile
    private var uploadManager: UploadManager? = null

    /**
     * Initialize the library with application context.
     * This should be called once in Application.onCreate() or before any other method.
     *
     * @param appContext Application context
     * @param deviceConfig Optional configuration
     */
    @Synchronized
    fun init(appContext: Context, deviceConfig: MB_DeviceConfig? = null) {
        // Later calls return here, so a different config passed to a second init is ignored and
        // the first config stays for the life of the process.
        if (isInitialized) {
            return
        }

        context = appContext.applicationContext
        config = deviceConfig ?: MB_DeviceConfig()
        uploadManager = UploadManager(config)
        // Set last so that a thread seeing true through this volatile write also sees context,
        // config and uploadManager already assigned.
        isInitialized = true

        log("MB_DeviceIntel initialized with config: uploadOnGetId=${config.uploadOnGetId}, debugMode=${config.debugMode}, baseUrl=${config.baseUrl}")
    }

    /**
     * Get the device ID.
     * If uploadOnGetId is true, a fingerprint upload is triggered as well.
     *
     * @return Device ID string
     */
    fun getDeviceId(): String {
        ensureInitialized()

        // Check if we have a cached ID
        val cachedId = prefs.getString(KEY_DEVICE_ID, null)
        // A blank stored string counts as missing and causes a new ID to be generated.
        val deviceId = if (!cachedId.isNullOrBlank()) {
            log("Using cached device ID: $cachedId")
            cachedId
        } else {
            // Generate a new ID
            val newDeviceId = collectDeviceId()
            // apply writes to disk in the background, but the in-memory preferences change at
            // once, so the next read returns this ID.
            prefs.edit().putString(KEY_DEVICE_ID, newDeviceId).apply()
            log("Generated new device ID: $newDeviceId")
            newDeviceId
        }

        // The upload fires on every call, whether or not the ID was cached, and each time it
        // builds a full fingerprint in the background; the ID is returned without waiting for it.
        if (config.uploadOnGetId) {
            triggerUpload()
        }

        return deviceId
    }

    /**
     * Get the full device fingerprint as a JSON object.
     *
     * @return JSONObject containing device fingerprint
     */
    fun getFingerprint(): JSONObject {
        ensureInitialized()
        // Runs every collector synchronously on the caller's thread, including a runBlocking call,
        // so calling this from the main thread blocks it for the whole collection. It also stores
        // a new device ID if none is cached.
        return collectFingerprint().toJson()
    }

    /**
     * Get the number of pending uploads.
     *
     * @return Number of pending uploads
     */
    fun getPendingUploadCount(): Int {
        // Skips the initialization check and reports 0 before init, because uploadManager is still
        // null then.
        return uploadManager?.getPendingUploadCount() ?: 0
    }

    /**
     * Upload the given fingerprint.
     *
     * @param fingerprint JSON to upload
     */
    fun uploadFingerprint(fingerprint: JSONObject) {
        ensureInitialized()
        // The JSON is queued as given; it is not checked or merged with collected data.
        uploadManager?.uploadAsync(fingerprint)
    }

    /**
     * Clear the stored device ID and any pending uploads.
     * Warning: After clearing, a new device ID will be generated.
     */
    fun clearDeviceId() {
        ensureInitialized()
        // Both the secure-storage copy and the preferences copy are removed, so neither path can
        // return the old ID afterwards.
        DeviceSecureStorage.clearUUIDv7(context!!)
        prefs.edit().remove(KEY_DEVICE_ID).remove(KEY_COLLECTED).apply()
        // Fingerprints that are queued but not yet sent, which may carry the old ID, are dropped.
        uploadManager?.clearPendingUploads()
        log("Device ID cleared")
    }

    private fun collectDeviceId(): String {
        // A new collector is made on each call; this method caches nothing, and callers keep the
        // result in preferences.
        return DeviceIdCollector(context!!).getDeviceId()
    }
    
    /**
     * Runs block once and throws away its value, returning only the elapsed wall-clock
     * milliseconds. For example, a start at 5000 and an end at 5042 give 42. When block throws an
     * Exception it returns -1 instead, and an Error still propagates.
     */
    private inline fun <T> measureTime(block: () -> T): Long {
        val start = System.currentTimeMillis()
        return try {
            block()
            System.currentTimeMillis() - start
        } catch (e: Exception) {
            -1L // -1 indicates error
        }
    }

    private fun collectFingerprint(): DeviceFingerprint {
        val startTime = System.currentTimeMillis()
        val threadName = Thread.currentThread().name
        // Keys are collector names in insertion order; _total_ms is added last and split out again
        // when the result is built.
        val timings = mutableMapOf<String, Long>()
        
        // Logs only the last five digits of the millisecond clock so start and end lines can be
        // matched, e.g. 987654321 % 100000 = 54321.
        log("FP_START: thread=$threadName, time=${startTime % 100000}")
        
        // Initialize all collectors first
        val deviceIdCollector = DeviceIdCollector(context!!)
        log("FP: DeviceIdCollector created v1.1.0")
        val buildInfoCollector = BuildInfoCollector()
        val riskCollector = RiskCollector(context!!)
        val deviceIdentifierCollector = DeviceIdentifierCollector(context!!)
        val multiAccountCollector = MultiAccountCollector(context!!)
        val deviceModificationToolCollector = DeviceModToolCollector(context!!)
        val scriptingToolCollector = ScriptingToolCollector(context!!)
        val cloudDeviceCollector = CloudDeviceCollector()
        val fontCollector = FontCollector()
        val inputDeviceCollector = InputDeviceCollector(context!!)
        val dateTimeFormatCollector = DateTimeFormatCollector(context!!.contentResolver)
        val debuggerCollector = DebuggerCollector()
        val hardwareInfoCollector = HardwareInfoCollector()
        val systemPropertyCollector = SystemPropertyCollector()
        val storageInfoCollector = StorageInfoCollector()
        val cpuInfoAdvancedCollector = CpuInfoAdvancedCollector()
        val securitySettingsCollector = SecuritySettingsCollector(context!!)
        val screenInfoCollector = ScreenInfoCollector(context!!)
        val cpuInfoCollector = CpuInfoCollector()
        // The memory collector is given the ActivityManager system service rather than the
        // context.
        val memoryInfoCollector = MemoryInfoCollector(context!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        val batteryInfoCollector = BatteryInfoCollector(context!!)
        val sensorInfoCollector = SensorInfoCollector(context!!)
        val settingInfoCollector = SettingInfoCollector(context!!.contentResolver)
        val localeInfoCollector = LocaleInfoCollector()
        
        log("FP: All collectors initialized")

        // Device ID
        val deviceId = prefs.getString(KEY_DEVICE_ID, null)
        if (deviceId != null) {
            // Only the first 8 characters of the ID are logged.
            log("FP: Using cached device ID: ${deviceId.take(8)}...")
        } else {
            log("FP: Device ID not cached, generating...")
        }
        // When no ID is cached, one is generated with the collector above and stored, so a later
        // getDeviceId returns the same value.
        val finalDeviceId = deviceId ?: run {
            val newId = deviceIdCollector.getDeviceId()
            prefs.edit().putString(KEY_DEVICE_ID, newId).apply()
            log("FP: Generated new device ID: ${newId.take(8)}...")
            newId
        }

        // Build info
        log("FP: Collecting BuildInfoCollector...")
        // Build info is timed inline rather than through measureTime, so an exception from it is
        // not caught and its timing is never -1.
        val buildInfoStart = System.currentTimeMillis()
        val buildInfo = buildInfoCollector.collect()
        timings["BuildInfoCollector"] = System.currentTimeMillis() - buildInfoStart
        log("FP: BuildInfoCollector OK")

        // Screen Info
        log("FP: Collecting ScreenInfoCollector...")
        // From here on, each collector is called once inside measureTime, with the result thrown
        // away, and then again for the value. Each one therefore runs twice, and the recorded time
        // is that of the first run. If the first run fails, its time is stored as -1; if the
        // second run also fails, the exception leaves collectFingerprint.
        timings["ScreenInfoCollector"] = measureTime { screenInfoCollector.getScreenInfo() }
        val screenInfo = screenInfoCollector.getScreenInfo()
        log("FP: ScreenInfoCollector OK")

        // CPU Info
        timings["CpuInfoCollector"] = measureTime { cpuInfoCollector.cpuInfo }
        val cpuInfo = cpuInfoCollector.cpuInfo
        log("FP: CpuInfoCollector OK")

        // Memory Info
        timings["MemoryInfoCollector"] = measureTime { memoryInfoCollector.getMemoryInfo() }
        val memoryInfo = memoryInfoCollector.getMemoryInfo()
        log("FP: MemoryInfoCollector OK")

        // Battery Info
        timings["BatteryInfoCollector"] = measureTime { batteryInfoCollector.getBatteryInfo() }
        val batteryInfo = batteryInfoCollector.getBatteryInfo()
        log("FP: BatteryInfoCollector OK")

        // Sensors Info
        timings["SensorInfoCollector"] = measureTime { sensorInfoCollector.sensorInfo }
        val sensorInfo = sensorInfoCollector.sensorInfo
        log("FP: SensorInfoCollector OK")

        // Settings Info
        timings["SettingInfoCollector"] = measureTime { settingInfoCollector.settingInfo }
        val settingInfo = settingInfoCollector.settingInfo
        log("FP: SettingInfoCollector OK")

        // Locale Info
        timings["LocaleInfoCollector"] = measureTime { localeInfoCollector.getLocaleInfo() }
        val localeInfo = localeInfoCollector.getLocaleInfo()
        log("FP: LocaleInfoCollector OK")

        timings["DeviceIdentifierCollector"] = measureTime { deviceIdentifierCollector.getIdentifiers() }
        val identifiers = deviceIdentifierCollector.getIdentifiers()
        log("FP: DeviceIdentifierCollector OK")

        timings["HardwareInfoCollector"] = measureTime { hardwareInfoCollector.getHardwareInfo() }
        val hardwareInfo = hardwareInfoCollector.getHardwareInfo()
        log("FP: HardwareInfoCollector OK")

        // System properties are read in a suspend function
        timings["SystemPropertyCollector"] = measureTime { runBlocking { systemPropertyCollector.getSystemProperties() } }
        // runBlocking blocks the current thread until the suspend call finishes; when called from
        // triggerUpload it holds an IO thread for that time.
        val systemProps = runBlocking { systemPropertyCollector.getSystemProperties() }
        log("FP: SystemPropertyCollector OK")

        timings["StorageInfoCollector"] = measureTime { storageInfoCollector.getStorageInfo() }
        val storageInfo = storageInfoCollector.getStorageInfo()
        log("FP: StorageInfoCollector OK")

        timings["CpuInfoAdvancedCollector"] = measureTime { cpuInfoAdvancedCollector.getCpuAdvancedInfo() }
        val cpuAdvancedInfo = cpuInfoAdvancedCollector.getCpuAdvancedInfo()
        log("FP: CpuInfoAdvancedCollector OK")

        timings["SecuritySettingsCollector"] = measureTime { securitySettingsCollector.securitySettings }
        val securitySettings = securitySettingsCollector.securitySettings
        log("FP: SecuritySettingsCollector OK")

        // Check proxy from settings
        val isProxySet = !settingInfo.httpProxy.isNullOrBlank()
        
        // Collect Signals for RiskCollector
        log("FP: Collecting RiskCollector...")
        // This timing covers collect() and the five extra checks as well, because those are
        // evaluated as copy arguments before the end time is taken.
        val riskSignalsStart = System.currentTimeMillis()
        val baseRisks = riskCollector.collect()
        // The first four fields are passed through unchanged; only the proxy flag and the last
        // five checks replace base values.
        val enrichedRisks = baseRisks.copy(
            root = baseRisks.root,
            xposed = baseRisks.xposed,
            emulator = baseRisks.emulator,
            debug = baseRisks.debug,
            httpProxy = isProxySet,
            multipleAccounts = multiAccountCollector.hasMultipleAccounts(),
            deviceModificationTool = deviceModificationToolCollector.hasDeviceModificationTool(),
            scriptingTool = scriptingToolCollector.hasScriptingTool(),
            cloudDevice = cloudDeviceCollector.isCloudDevice(),
            debuggerConnected = debuggerCollector.isDebuggerConnected()
        )
        timings["RiskCollector"] = System.currentTimeMillis() - riskSignalsStart
        log("FP: RiskCollector OK")


        timings["FontCollector"] = measureTime { fontCollector.getFontHash() }
        val fontHash = fontCollector.getFontHash()
        log("FP: FontCollector OK")

        timings["InputDeviceCollector"] = measureTime { inputDeviceCollector.getInputDevices() }
        val inputDevices = inputDeviceCollector.getInputDevices()
        log("FP: InputDeviceCollector OK")

        timings["DateTimeFormatCollector"] = measureTime { dateTimeFormatCollector.getTimeFormat() }
        val timeFormat = dateTimeFormatCollector.getTimeFormat()
        log("FP: DateTimeFormatCollector OK")

        // The hardware hash from the device ID collector ends up as devicePropHash in the result.
        timings["getHardwareHash"] = measureTime { deviceIdCollector.getHardwareHash() }
        val hardwareHash = deviceIdCollector.getHardwareHash()
        log("FP: getHardwareHash OK")

        timings["getKernelVersion"] = measureTime { getKernelVersion() }
        val kernelVersion = getKernelVersion()
        log("FP: getKernelVersion OK")

        timings["isHarmonyOS"] = measureTime { isHarmonyOS() }
        val isHarmony = isHarmonyOS()
        log("FP: isHarmonyOS OK")

        // Total time is taken before the result is built, so the CPU frequency and governor reads
        // made while building it are not counted in totalMs.
        val totalTime = System.currentTimeMillis() - startTime
        timings["_total_ms"] = totalTime
        log("FP_END: Completed in ${totalTime}ms")

        // deviceDetail starts from buildInfo, and the other collectors' results overwrite named
        // fields; any field not listed keeps its BuildInfo value. The fingerprint, display, host,
        // board and bootloader fields are set back to their own BuildInfo values, so they do not
        // change. The timestamp is taken here, after totalMs was measured.
        return DeviceFingerprint(
            deviceId = finalDeviceId,
            timestamp = System.currentTimeMillis(),
            // Basic info is kept from the build info
            deviceDetail = buildInfo.copy(
                // Screen
                screenResolution = screenInfo.screenResolution,
                screenInches = screenInfo.screenInches,
                screenBrightness = screenInfo.screenBrightness,
                screenOffTimeout = screenInfo.screenOffTimeout,
                
                // CPU
                cpuProcessor = cpuInfo.cpuProcessor,
                cpuHardware = cpuInfo.cpuHardware,
                coresCount = cpuInfo.coresCount,
                abiType = cpuInfo.abiType,
                
                // Memory
                totalMemory = memoryInfo.totalMemory,
                availableMemory = memoryInfo.availableMemory,
                totalStorage = memoryInfo.totalStorage,
                availableStorage = memoryInfo.availableStorage,
                
                // Battery
                batteryHealthStatus = batteryInfo.batteryHealthStatus,
                batteryStatus = batteryInfo.batteryStatus,
                batteryLevel = batteryInfo.batteryLevel,
                batteryTemp = batteryInfo.batteryTemp,
                
                // Kernel Version
                kernelVersion = kernelVersion,
                
                // Build Info Extended
                fingerprint = buildInfo.fingerprint,
                display = buildInfo.display,
                host = buildInfo.host,
                board = buildInfo.board,
                bootloader = buildInfo.bootloader,
                
                // Developer Settings
                developmentSettingEnabled = settingInfo.developmentSettingEnabled,
                httpProxy = settingInfo.httpProxy,
                allowMockLocation = settingInfo.allowMockLocation,
                accessibilityEnabled = settingInfo.accessibilityEnabled,
                
                // Locale
                country = localeInfo.country,
                language = localeInfo.language,
                timezone = localeInfo.timezone,
                
                // Path
                filesAbsolutePath = context!!.filesDir.absolutePath,
                packageName = context!!.packageName,
                
                sensorsInfo = sensorInfo.sensorsInfo,
                sensorCount = sensorInfo.sensorCount,
                
                harmonyOS = isHarmony,
                gaid = identifiers.gaid,
                firebaseInstanceId = identifiers.firebaseInstanceId,
                ssid = identifiers.ssid,
                fontsHash = fontHash,
                
                inputDevices = inputDevices,
                timeFormat = timeFormat,
                
                // Hardware Info
                boardName = hardwareInfo.board,
                bootloaderName = hardwareInfo.bootloader,
                hardwareName = hardwareInfo.hardware,
                
                // System Properties
                buildId = systemProps.roBuildId,
                buildType = systemProps.roBuildType,
                buildTags = systemProps.roBuildTags,
                buildFlavor = systemProps.roBuildFlavor,
                
                // Storage Info
                externalTotalStorage = storageInfo.externalTotalStorage,
                externalAvailableStorage = storageInfo.externalAvailableStorage,
                
                // CPU Advanced
                maxCpuFrequency = cpuInfoAdvancedCollector.getMaxCpuFrequency(),
                minCpuFrequency = cpuInfoAdvancedCollector.getMinCpuFrequency(),
                cpuGovernor = cpuInfoAdvancedCollector.getCurrentCpuGovernor(),
                cpuFeatures = cpuAdvancedInfo.cpuFeatures,
                cpuImplementer = cpuAdvancedInfo.cpuImplementer,
                cpuArchitecture = cpuAdvancedInfo.cpuArchitecture,
                
                // Security
                unknownSourcesEnabled = securitySettings.unknownSourcesEnabled,

                devicePropHash = hardwareHash
            ),
            riskSignals = enrichedRisks,
            siteKey = config.apiKey,
            timings = FingerprintTimings(
                totalMs = timings["_total_ms"] ?: 0L,
                collectors = timings.filterKeys { it != "_total_ms" }
            )
        )
    }

    /**
     * Runs getprop as a child process and returns the first output line. It returns null if exec
     * throws or if the process prints nothing, since readLine returns null at end of stream.
     */
    private fun getKernelVersion(): String? {
        return try {
            val process = Runtime.getRuntime().exec("getprop ro.kernel.version")
            try {
                process.inputStream.bufferedReader().readLine()
            } finally {
                // Ends the process and closes its streams
                process.destroy()
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Looks up the class by reflection and calls its static getOsBrand, passing the Class object
     * as the receiver, which a static call ignores. The brand string is then compared with the
     * literal, ignoring case. A missing class or method, a failed invoke or a non-String result
     * all throw, and any of these yields false.
     */
    private fun isHarmonyOS(): Boolean {
        return try {
            val clz = Class.forName("com.huawei.system.BuildEx")
            val method = clz.getMethod("getOsBrand")
            val osBrand = method.invoke(clz) as String
            "harmony".equals(osBrand, ignoreCase = true)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Fire-and-forget: the caller gets nothing back, and any Exception from collecting or queueing
     * is caught and shown only through log, which prints only in debug mode.
     */
    private fun triggerUpload() {
        scope.launch {
            try {
                val fingerprint = collectFingerprint()
                uploadManager?.uploadAsync(fingerprint.toJson())
            } catch (e: Exception) {
                log("Failed to upload fingerprint: ${e.message}")
            }
        }
    }

    /**
     * Guard for every public method that needs context or prefs; it runs before the lazy prefs is
     * first touched.
     */
    private fun ensureInitialized() {
        if (!isInitialized) {
            throw IllegalStateException("MB_DeviceIntel not initialized. Call MB_DeviceIntel.init(context) first.")
        }
    }

    /**
     * Prints only when config.debugMode is set. Some messages passed here contain the full device
     * ID.
     */
    private fun log(message: String) {
        if (config.debugMode) {
            Log.d("MB_DeviceIntel", message)
        }
    }
}
