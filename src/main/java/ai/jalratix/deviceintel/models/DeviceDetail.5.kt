package ai.jalratix.deviceintel.models

import org.json.JSONArray
import org.json.JSONObject

/**
 * inputDevices is the only property without a default, so every construction must supply a list;
 * fromJson always does, empty if nothing could be read.
 */
data class DeviceDetail(
    val model: String? = null,
    val manufacturer: String? = null,
    val brand: String? = null,
    val product: String? = null,
    val device: String? = null,
    val hardware: String? = null,
    val androidVersion: String? = null,
    val sdkVersion: String? = null,
    val screenResolution: String? = null,
    val screenInches: Double? = null,
    val screenBrightness: String? = null,
    val screenOffTimeout: String? = null,
    val cpuProcessor: String? = null,
    val cpuHardware: String? = null,
    val coresCount: String? = null,
    val abiType: String? = null,
    val totalMemory: String? = null,
    val availableMemory: String? = null,
    val totalStorage: String? = null,
    val availableStorage: String? = null,
    val batteryHealthStatus: String? = null,
    val batteryStatus: String? = null,
    val batteryLevel: String? = null,
    val batteryTemp: String? = null,
    val kernelVersion: String? = null,
    val fingerprint: String? = null,
    val display: String? = null,
    val host: String? = null,
    val board: String? = null,
    val bootloader: String? = null,
    val developmentSettingEnabled: String? = null,
    val httpProxy: String? = null,
    val allowMockLocation: String? = null,
    val accessibilityEnabled: String? = null,
    val country: String? = null,
    val language: String? = null,
    val timezone: String? = null,
    val filesAbsolutePath: String? = null,
    val packageName: String? = null,
    val sensorsInfo: String? = null,
    val sensorCount: Int? = null,
    val harmonyOs: Boolean? = null,
    val gaid: String? = null,
    val firebaseInstanceId: String? = null,
    val ssid: String? = null,
    val fontsHash: String? = null,
    val openglVersion: String? = null,
    val inputDevices: List<String>,
    val timeFormat: String? = null,
    val boardName: String? = null,
    val bootloaderName: String? = null,
    val hardwareName: String? = null,
    val buildId: String? = null,
    val buildType: String? = null,
    val buildTags: String? = null,
    val buildFlavor: String? = null,
    val externalTotalStorage: String? = null,
    val externalAvailableStorage: String? = null,
    val maxCpuFrequency: String? = null,
    val minCpuFrequency: String? = null,
    val cpuGovernor: String? = null,
    val cpuFeatures: String? = null,
    val cpuImplementer: String? = null,
    val cpuArchitecture: String? = null,
    val unknownSourcesEnabled: Boolean? = null,
    val devicePropHash: String? = null,
) {
    companion object {

        // Missing keys and empty strings are read as null.
        fun fromJson(json: JSONObject): DeviceDetail {
            // Each string field goes through optString, which gives an empty string for a missing
            // key, so takeIf turns both absent and empty values into null. The numeric and boolean
            // fields check has() first because optDouble, optInt and optBoolean never give null: a
            // present but unreadable value becomes NaN for screenInches, 0 for sensorCount and
            // false for the booleans, not null.
            return DeviceDetail(
                model = json.optString("model").takeIf { it.isNotEmpty() },
                manufacturer = json.optString("manufacturer").takeIf { it.isNotEmpty() },
                brand = json.optString("brand").takeIf { it.isNotEmpty() },
                product = json.optString("product").takeIf { it.isNotEmpty() },
                device = json.optString("device").takeIf { it.isNotEmpty() },
                hardware = json.optString("hardware").takeIf { it.isNotEmpty() },
                androidVersion = json.optString("android_version").takeIf { it.isNotEmpty() },
                sdkVersion = json.optString("sdk_version").takeIf { it.isNotEmpty() },
                screenResolution = json.optString("screen_resolution").takeIf { it.isNotEmpty() },
                screenInches = if (json.has("screen_inches")) json.optDouble("screen_inches") else null,
                screenBrightness = json.optString("screen_brightness").takeIf { it.isNotEmpty() },
                screenOffTimeout = json.optString("screen_off_timeout").takeIf { it.isNotEmpty() },
                cpuProcessor = json.optString("cpu_processor").takeIf { it.isNotEmpty() },
                cpuHardware = json.optString("cpu_hardware").takeIf { it.isNotEmpty() },
                coresCount = json.optString("cores_count").takeIf { it.isNotEmpty() },
                abiType = json.optString("abi_type").takeIf { it.isNotEmpty() },
                totalMemory = json.optString("total_memory").takeIf { it.isNotEmpty() },
                availableMemory = json.optString("available_memory").takeIf { it.isNotEmpty() },
                totalStorage = json.optString("total_storage").takeIf { it.isNotEmpty() },
                availableStorage = json.optString("available_storage").takeIf { it.isNotEmpty() },
                batteryHealthStatus = json.optString("battery_health_status").takeIf { it.isNotEmpty() },
                batteryStatus = json.optString("battery_status").takeIf { it.isNotEmpty() },
                batteryLevel = json.optString("battery_level").takeIf { it.isNotEmpty() },
                batteryTemp = json.optString("battery_temp").takeIf { it.isNotEmpty() },
                kernelVersion = json.optString("kernel_version").takeIf { it.isNotEmpty() },
                fingerprint = json.optString("fingerprint").takeIf { it.isNotEmpty() },
                display = json.optString("display").takeIf { it.isNotEmpty() },
                host = json.optString("host").takeIf { it.isNotEmpty() },
                board = json.optString("board").takeIf { it.isNotEmpty() },
                bootloader = json.optString("bootloader").takeIf { it.isNotEmpty() },
                developmentSettingEnabled = json.optString("development_setting_enabled").takeIf { it.isNotEmpty() },
                httpProxy = json.optString("http_proxy").takeIf { it.isNotEmpty() },
                allowMockLocation = json.optString("allow_mock_location").takeIf { it.isNotEmpty() },
                accessibilityEnabled = json.optString("accessibility_enabled").takeIf { it.isNotEmpty() },
                country = json.optString("country").takeIf { it.isNotEmpty() },
                language = json.optString("language").takeIf { it.isNotEmpty() },
                timezone = json.optString("timezone").takeIf { it.isNotEmpty() },
                filesAbsolutePath = json.optString("files_absolute_path").takeIf { it.isNotEmpty() },
                packageName = json.optString("package_name").takeIf { it.isNotEmpty() },
                sensorsInfo = json.optString("sensors_info").takeIf { it.isNotEmpty() },
                sensorCount = if (json.has("sensor_count")) json.optInt("sensor_count") else null,
                harmonyOs = if (json.has("harmony_os")) json.optBoolean("harmony_os") else null,
                gaid = json.optString("gaid").takeIf { it.isNotEmpty() },
                firebaseInstanceId = json.optString("firebase_instance_id").takeIf { it.isNotEmpty() },
                ssid = json.optString("ssid").takeIf { it.isNotEmpty() },
                fontsHash = json.optString("fonts_hash").takeIf { it.isNotEmpty() },
                openglVersion = json.optString("opengl_version").takeIf { it.isNotEmpty() },
                inputDevices = parseStringList(json.optString("input_devices")),
                timeFormat = json.optString("time_format").takeIf { it.isNotEmpty() },
                boardName = json.optString("board_name").takeIf { it.isNotEmpty() },
                bootloaderName = json.optString("bootloader_name").takeIf { it.isNotEmpty() },
                hardwareName = json.optString("hardware_name").takeIf { it.isNotEmpty() },
                buildId = json.optString("build_id").takeIf { it.isNotEmpty() },
                buildType = json.optString("build_type").takeIf { it.isNotEmpty() },
                buildTags = json.optString("build_tags").takeIf { it.isNotEmpty() },
                buildFlavor = json.optString("build_flavor").takeIf { it.isNotEmpty() },
                externalTotalStorage = json.optString("external_total_storage").takeIf { it.isNotEmpty() },
                externalAvailableStorage = json.optString("external_available_storage").takeIf { it.isNotEmpty() },
                maxCpuFrequency = json.optString("max_cpu_frequency").takeIf { it.isNotEmpty() },
                minCpuFrequency = json.optString("min_cpu_frequency").takeIf { it.isNotEmpty() },
                cpuGovernor = json.optString("cpu_governor").takeIf { it.isNotEmpty() },
                cpuFeatures = json.optString("cpu_features").takeIf { it.isNotEmpty() },
                cpuImplementer = json.optString("cpu_implementer").takeIf { it.isNotEmpty() },
                cpuArchitecture = json.optString("cpu_architecture").takeIf { it.isNotEmpty() },
                unknownSourcesEnabled = if (json.has("unknown_sources_enabled")) json.optBoolean("unknown_sources_enabled") else null,
                devicePropHash = json.optString("device_prop_hash").takeIf { it.isNotEmpty() },
            )
        }

        /**
         * Accepts either a real JSON array or a string holding array text, since optString turns
         * an array value into its text and JSONArray parses it back. Example: the value ["a","b"]
         * gives a list of "a" and "b".
         */
        private fun parseStringList(json: String): List<String> {
            return try {
                // Returning here leaves the whole function, skipping the parse, so a missing or
                // empty "input_devices" gives an empty list without an exception.
                if (json.isEmpty()) return emptyList()
                val jsonArray = JSONArray(json)
                (0 until jsonArray.length()).map { jsonArray.getString(it) }
            } catch (e: Exception) {
                // Malformed text, a non-array value or a bad element all end here, giving an empty
                // list rather than failing the whole fromJson call.
                emptyList()
            }
        }

        /**
         * Builds a new object with the same top-level keys added in alphabetical order. Where
         * JSONObject keeps insertion order, its text output then lists keys in that order whatever
         * order they were first added. Nested objects and arrays are put back as they are and keep
         * their own key order.
         */
        private fun sortJsonObject(json: JSONObject): JSONObject {
            val sortedJson = JSONObject()
            // keys() is an Iterator, so it is collected into a list before sorting. sorted()
            // compares by character code, so uppercase keys come before lowercase ones, e.g.
            // "Zeta" before "alpha".
            json.keys().asSequence().toList().sorted().forEach { key ->
                sortedJson.put(key, json.opt(key))
            }
            return sortedJson
        }
    }
}
