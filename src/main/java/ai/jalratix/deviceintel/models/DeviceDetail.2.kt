package ai.jalratix.deviceintel.models

import org.json.JSONArray
import org.json.JSONObject

/**
 * Every field except inputDevices is nullable and defaults to null, so a partially collected
 * snapshot is valid. Most flags and numbers are kept as strings. harmonyOS and
 * unknownSourcesEnabled are kept as Booleans, and screenInches and sensorCount as numbers, so
 * these four serialize with their JSON types.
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
    val harmonyOS: Boolean? = null,
    val gaid: String? = null,
    val firebaseInstanceId: String? = null,
    val ssid: String? = null,
    val fontsHash: String? = null,
    val openglVersion: String? = null,
    val inputDevices: List<String> = emptyList(),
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
    val devicePropHash: String? = null
) {
    /**
     * Returns the serialized JSON object corresponding to this POJO Device Detail model. The JSON
     * keys in the returned object are sorted in alphabetical order.
     *
     * @return The JSON object representing the JSON representation of the Device Detail Model.
     * @throws JSONException
     */
    fun toJson(): JSONObject {
        // The snake_case key strings are the wire format and are separate from the property names.
        // Renaming a property leaves the payload unchanged, but editing a key string changes it.
        val json =
            JSONObject().apply {
                // putOpt skips a pair when the value is null, so null properties are left out of
                // the payload rather than written as JSON null. Readers must treat a missing key
                // as "not collected".
                putOpt("model", model)
                putOpt("manufacturer", manufacturer)
                putOpt("brand", brand)
                putOpt("product", product)
                putOpt("device", device)
                putOpt("hardware", hardware)
                putOpt("android_version", androidVersion)
                putOpt("sdk_version", sdkVersion)
                putOpt("screen_resolution", screenResolution)
                // putOpt rejects a NaN or infinite Double with a JSONException, so a non-finite
                // screenInches makes the whole toJson call fail.
                putOpt("screen_inches", screenInches)
                putOpt("screen_brightness", screenBrightness)
                putOpt("screen_off_timeout", screenOffTimeout)
                putOpt("cpu_processor", cpuProcessor)
                putOpt("cpu_hardware", cpuHardware)
                putOpt("cores_count", coresCount)
                putOpt("abi_type", abiType)
                putOpt("total_memory", totalMemory)
                putOpt("available_memory", availableMemory)
                putOpt("total_storage", totalStorage)
                putOpt("available_storage", availableStorage)
                putOpt("battery_health_status", batteryHealthStatus)
                putOpt("battery_status", batteryStatus)
                putOpt("battery_level", batteryLevel)
                putOpt("battery_temp", batteryTemp)
                putOpt("kernel_version", kernelVersion)
                putOpt("fingerprint", fingerprint)
                putOpt("display", display)
                putOpt("host", host)
                putOpt("board", board)
                putOpt("bootloader", bootloader)
                putOpt("development_setting_enabled", developmentSettingEnabled)
                putOpt("http_proxy", httpProxy)
                putOpt("allow_mock_location", allowMockLocation)
                putOpt("accessibility_enabled", accessibilityEnabled)
                putOpt("country", country)
                putOpt("language", language)
                putOpt("timezone", timezone)
                putOpt("files_absolute_path", filesAbsolutePath)
                putOpt("package_name", packageName)
                putOpt("sensors_info", sensorsInfo)
                putOpt("sensor_count", sensorCount)
                putOpt("harmony_os", harmonyOS)
                putOpt("gaid", gaid)
                putOpt("firebase_instance_id", firebaseInstanceId)
                putOpt("ssid", ssid)
                putOpt("fonts_hash", fontsHash)
                putOpt("opengl_version", openglVersion)
                // Unlike the other fields, inputDevices is always written, because it is non-null.
                // The list is stored as a JSON-encoded string, not a nested array: ["a","b"]
                // becomes the string value "[\"a\",\"b\"]", and an empty list becomes "[]".
                // Consumers must parse this value a second time.
                putOpt("input_devices", JSONArray(inputDevices).toString())
                putOpt("time_format", timeFormat)
                putOpt("board_name", boardName)
                putOpt("bootloader_name", bootloaderName)
                putOpt("hardware_name", hardwareName)
                putOpt("build_id", buildId)
                putOpt("build_type", buildType)
                putOpt("build_tags", buildTags)
                putOpt("build_flavor", buildFlavor)
                putOpt("external_total_storage", externalTotalStorage)
                putOpt("external_available_storage", externalAvailableStorage)
                putOpt("max_cpu_frequency", maxCpuFrequency)
                putOpt("min_cpu_frequency", minCpuFrequency)
                putOpt("cpu_governor", cpuGovernor)
                putOpt("cpu_features", cpuFeatures)
                putOpt("cpu_implementer", cpuImplementer)
                putOpt("cpu_architecture", cpuArchitecture)
                putOpt("unknown_sources_enabled", unknownSourcesEnabled)
                putOpt("device_prop_hash", devicePropHash)
            }

        // Key ordering is left to sortJsonObject, so the order of the putOpt calls above does not
        // decide the returned order.
        return sortJsonObject(json)
    }


}
