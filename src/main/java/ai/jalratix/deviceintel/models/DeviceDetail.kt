/*
 * Holds one snapshot of device attributes and converts it to and from a flat JSON object whose
 * keys are the snake_case forms of the property names. toJson fills a JSONObject field by field
 * and skips null values. It then hands that object to sortJsonObject, which rebuilds it with the
 * keys inserted in ascending order. fromJson in the companion reads the same keys back and uses
 * parseStringList to decode the input device list. A key spelled differently in toJson and
 * fromJson makes that field come back as null after a round trip. A new field has to be added in
 * four places to stay consistent: equals, hashCode, toJson and fromJson.
 */
package ai.jalratix.deviceintel.models

import org.json.JSONArray
import org.json.JSONObject

/**
 * Every field except inputDevices is nullable and defaults to null, so a partially collected
 * snapshot is valid. Most flags and numbers are kept as strings. harmonyOS and
 * unknownSourcesEnabled are kept as Booleans, and screenInches and sensorCount as numbers, so
 * these four serialize with their JSON types.
 * Data-class equality compares every field, so two snapshots differing only in batteryLevel are
 * unequal.
 * Equality and hashing are written out by hand below. Every constructor parameter has a default
 * (null, or an empty list for inputDevices), so DeviceDetail() with no arguments is valid. Callers
 * must treat any field as possibly absent.
 */
data class DeviceDetail(
    // Build Information
    val model: String? = null,
    val manufacturer: String? = null,
    val brand: String? = null,
    val product: String? = null,
    val device: String? = null,
    val hardware: String? = null,

    // Software Information
    val androidVersion: String? = null,
    val sdkVersion: String? = null,

    // Display Information
    val screenResolution: String? = null,
    val screenInches: Double? = null,
    val screenBrightness: String? = null,
    val screenOffTimeout: String? = null,

    // CPU Information
    val cpuProcessor: String? = null,
    val cpuHardware: String? = null,
    val coresCount: String? = null,
    val abiType: String? = null,

    // Memory Information
    val totalMemory: String? = null,
    val availableMemory: String? = null,

    // Storage Information
    val totalStorage: String? = null,
    val availableStorage: String? = null,

    // Battery Information
    val batteryHealthStatus: String? = null,
    val batteryStatus: String? = null,
    val batteryLevel: String? = null,
    val batteryTemp: String? = null,

    // Arch / Platform Information
    val kernelVersion: String? = null,
    val fingerprint: String? = null,
    val display: String? = null,
    val host: String? = null,
    val board: String? = null,
    val bootloader: String? = null,

    // Security & Settings
    val developmentSettingEnabled: String? = null,
    val httpProxy: String? = null,
    val allowMockLocation: String? = null,
    val accessibilityEnabled: String? = null,
    val country: String? = null,
    val language: String? = null,
    val timezone: String? = null,

    // Device Info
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

    // Hardware & System Identifiers
    val boardName: String? = null,
    val bootloaderName: String? = null,
    val hardwareName: String? = null,
    val buildId: String? = null,
    val buildType: String? = null,
    val buildTags: String? = null,
    val buildFlavor: String? = null,

    // Storage - External
    val externalTotalStorage: String? = null,
    val externalAvailableStorage: String? = null,

    // CPU Freq & Arch Details
    val maxCpuFrequency: String? = null,
    val minCpuFrequency: String? = null,
    val cpuGovernor: String? = null,
    val cpuFeatures: String? = null,
    val cpuImplementer: String? = null,
    val cpuArchitecture: String? = null,

    // Security
    val unknownSourcesEnabled: Boolean? = null,
    val devicePropHash: String? = null,
) {
    /**
     * Returns the serialized JSON object corresponding to this POJO Device Detail model. The JSON
     * keys in the returned object are sorted in alphabetical order.
     *
     * @return The JSON object representing the JSON representation of the Device Detail Model.
     * @throws JSONException
     */
    fun toJson(): JSONObject {
        // The order of insertion here does not reach callers, because sortJsonObject copies this
        // object into a new one and only the copy is returned.
        val json =
            JSONObject().apply {
                // putOpt stores a pair only when the value is non-null, so a null field is left
                // out entirely rather than written as JSON null, and fromJson then sees the key as
                // absent. An empty string is still written, as "", but fromJson turns it back into
                // null. For example, DeviceDetail(model = "") comes back from a round trip with
                // model = null and is no longer equal to the original.
                putOpt("model", model)
                putOpt("manufacturer", manufacturer)
                putOpt("brand", brand)
                putOpt("product", product)
                putOpt("device", device)
                putOpt("hardware", hardware)
                putOpt("android_version", androidVersion)
                putOpt("sdk_version", sdkVersion)
                putOpt("screen_resolution", screenResolution)
                // screenInches is written as a JSON number, so 6.1 stays 6.1 rather than "6.1".
                // JSONObject refuses a NaN or infinite number with a JSONException, which is the
                // exception the KDoc above declares.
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
                // Flag-like fields such as this one are written as whatever string they hold and
                // are not converted to JSON booleans. Their output type therefore differs from
                // harmony_os and unknown_sources_enabled.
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
                // sensorCount and harmonyOS are written as a JSON number and a JSON boolean, and
                // fromJson reads them back with optInt and optBoolean.
                putOpt("sensor_count", sensorCount)
                putOpt("harmony_os", harmonyOS)
                putOpt("gaid", gaid)
                putOpt("firebase_instance_id", firebaseInstanceId)
                putOpt("ssid", ssid)
                putOpt("fonts_hash", fontsHash)
                putOpt("opengl_version", openglVersion)
                // The list is stored as the text of a JSON array, not as a nested array. For
                // example, listOf("a", "b") becomes the string ["a","b"]. Because that string is
                // never null, input_devices appears in every output, and an empty list yields the
                // two-character string []. parseStringList decodes this form.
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
                // Written as a JSON boolean. A null value drops the key, and fromJson's has check
                // then reads it back as null.
                putOpt("unknown_sources_enabled", unknownSourcesEnabled)
                putOpt("device_prop_hash", devicePropHash)
            }

        // Returns a new object holding the same pairs; json itself stays unsorted and is not used
        // after this line.
        return sortJsonObject(json)
    }

    // Folds the field hashes as result = 31 * result + h in constructor order, using 0 for a null
    // field and letting Int arithmetic wrap on overflow. For example, if only model is set to "a",
    // result starts at 97, the hash of "a". It is then multiplied by 31 once for each later field,
    // and every null field adds 0. It reads exactly the fields that equals compares, so objects
    // that are equal under equals get the same hash.
    override fun hashCode(): Int {
        var result = model?.hashCode() ?: 0
        result = 31 * result + (manufacturer?.hashCode() ?: 0)
        result = 31 * result + (brand?.hashCode() ?: 0)
        result = 31 * result + (product?.hashCode() ?: 0)
        result = 31 * result + (device?.hashCode() ?: 0)
        result = 31 * result + (hardware?.hashCode() ?: 0)
        result = 31 * result + (androidVersion?.hashCode() ?: 0)
        result = 31 * result + (sdkVersion?.hashCode() ?: 0)
        result = 31 * result + (screenResolution?.hashCode() ?: 0)
        result = 31 * result + (screenInches?.hashCode() ?: 0)
        result = 31 * result + (screenBrightness?.hashCode() ?: 0)
        result = 31 * result + (screenOffTimeout?.hashCode() ?: 0)
        result = 31 * result + (cpuProcessor?.hashCode() ?: 0)
        result = 31 * result + (cpuHardware?.hashCode() ?: 0)
        result = 31 * result + (coresCount?.hashCode() ?: 0)
        result = 31 * result + (abiType?.hashCode() ?: 0)
        result = 31 * result + (totalMemory?.hashCode() ?: 0)
        result = 31 * result + (availableMemory?.hashCode() ?: 0)
        result = 31 * result + (totalStorage?.hashCode() ?: 0)
        result = 31 * result + (availableStorage?.hashCode() ?: 0)
        result = 31 * result + (batteryHealthStatus?.hashCode() ?: 0)
        result = 31 * result + (batteryStatus?.hashCode() ?: 0)
        result = 31 * result + (batteryLevel?.hashCode() ?: 0)
        result = 31 * result + (batteryTemp?.hashCode() ?: 0)
        result = 31 * result + (kernelVersion?.hashCode() ?: 0)
        result = 31 * result + (fingerprint?.hashCode() ?: 0)
        result = 31 * result + (display?.hashCode() ?: 0)
        result = 31 * result + (host?.hashCode() ?: 0)
        result = 31 * result + (board?.hashCode() ?: 0)
        result = 31 * result + (bootloader?.hashCode() ?: 0)
        result = 31 * result + (developmentSettingEnabled?.hashCode() ?: 0)
        result = 31 * result + (httpProxy?.hashCode() ?: 0)
        result = 31 * result + (allowMockLocation?.hashCode() ?: 0)
        result = 31 * result + (accessibilityEnabled?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (language?.hashCode() ?: 0)
        result = 31 * result + (timezone?.hashCode() ?: 0)
        result = 31 * result + (filesAbsolutePath?.hashCode() ?: 0)
        result = 31 * result + (packageName?.hashCode() ?: 0)
        result = 31 * result + (sensorsInfo?.hashCode() ?: 0)
        result = 31 * result + (sensorCount?.hashCode() ?: 0)
        result = 31 * result + (harmonyOS?.hashCode() ?: 0)
        result = 31 * result + (gaid?.hashCode() ?: 0)
        result = 31 * result + (firebaseInstanceId?.hashCode() ?: 0)
        result = 31 * result + (ssid?.hashCode() ?: 0)
        result = 31 * result + (fontsHash?.hashCode() ?: 0)
        result = 31 * result + (openglVersion?.hashCode() ?: 0)
        // inputDevices is non-nullable, so it is hashed directly. A List hash depends on the
        // elements and their order, so [a, b] and [b, a] hash differently. This matches the
        // order-sensitive list comparison in equals.
        result = 31 * result + inputDevices.hashCode()
        result = 31 * result + (timeFormat?.hashCode() ?: 0)
        result = 31 * result + (boardName?.hashCode() ?: 0)
        result = 31 * result + (bootloaderName?.hashCode() ?: 0)
        result = 31 * result + (hardwareName?.hashCode() ?: 0)
        result = 31 * result + (buildId?.hashCode() ?: 0)
        result = 31 * result + (buildType?.hashCode() ?: 0)
        result = 31 * result + (buildTags?.hashCode() ?: 0)
        result = 31 * result + (buildFlavor?.hashCode() ?: 0)
        result = 31 * result + (externalTotalStorage?.hashCode() ?: 0)
        result = 31 * result + (externalAvailableStorage?.hashCode() ?: 0)
        result = 31 * result + (maxCpuFrequency?.hashCode() ?: 0)
        result = 31 * result + (minCpuFrequency?.hashCode() ?: 0)
        result = 31 * result + (cpuGovernor?.hashCode() ?: 0)
        result = 31 * result + (cpuFeatures?.hashCode() ?: 0)
        result = 31 * result + (cpuImplementer?.hashCode() ?: 0)
        result = 31 * result + (cpuArchitecture?.hashCode() ?: 0)
        result = 31 * result + (unknownSourcesEnabled?.hashCode() ?: 0)
        result = 31 * result + (devicePropHash?.hashCode() ?: 0)
        return result
    }

    // Compares the fields one by one in the same order as hashCode and returns false at the first
    // difference. Its cost therefore depends on how early two snapshots diverge.
    override fun equals(other: Any?): Boolean {
        // Identity shortcut: the same instance is equal to itself without any field being
        // compared.
        if (this === other) return true
        // The is check also returns false for a null other. It smart-casts other so that its
        // fields can be read in the comparisons below.
        if (other !is DeviceDetail) return false
        if (model != other.model) return false
        if (manufacturer != other.manufacturer) return false
        if (brand != other.brand) return false
        if (product != other.product) return false
        if (device != other.device) return false
        if (hardware != other.hardware) return false
        if (androidVersion != other.androidVersion) return false
        if (sdkVersion != other.sdkVersion) return false
        if (screenResolution != other.screenResolution) return false
        if (screenInches != other.screenInches) return false
        if (screenBrightness != other.screenBrightness) return false
        if (screenOffTimeout != other.screenOffTimeout) return false
        if (cpuProcessor != other.cpuProcessor) return false
        if (cpuHardware != other.cpuHardware) return false
        if (coresCount != other.coresCount) return false
        if (abiType != other.abiType) return false
        if (totalMemory != other.totalMemory) return false
        if (availableMemory != other.availableMemory) return false
        if (totalStorage != other.totalStorage) return false
        if (availableStorage != other.availableStorage) return false
        if (batteryHealthStatus != other.batteryHealthStatus) return false
        if (batteryStatus != other.batteryStatus) return false
        if (batteryLevel != other.batteryLevel) return false
        if (batteryTemp != other.batteryTemp) return false
        if (kernelVersion != other.kernelVersion) return false
        if (fingerprint != other.fingerprint) return false
        if (display != other.display) return false
        if (host != other.host) return false
        if (board != other.board) return false
        if (bootloader != other.bootloader) return false
        if (developmentSettingEnabled != other.developmentSettingEnabled) return false
        if (httpProxy != other.httpProxy) return false
        if (allowMockLocation != other.allowMockLocation) return false
        if (accessibilityEnabled != other.accessibilityEnabled) return false
        if (country != other.country) return false
        if (language != other.language) return false
        if (timezone != other.timezone) return false
        if (filesAbsolutePath != other.filesAbsolutePath) return false
        if (packageName != other.packageName) return false
        if (sensorsInfo != other.sensorsInfo) return false
        if (sensorCount != other.sensorCount) return false
        if (harmonyOS != other.harmonyOS) return false
        if (gaid != other.gaid) return false
        if (firebaseInstanceId != other.firebaseInstanceId) return false
        if (ssid != other.ssid) return false
        if (fontsHash != other.fontsHash) return false
        if (openglVersion != other.openglVersion) return false
        // List equality compares elements pairwise in order, so the same devices listed in a
        // different order make two snapshots unequal.
        if (inputDevices != other.inputDevices) return false
        if (timeFormat != other.timeFormat) return false
        if (boardName != other.boardName) return false
        if (bootloaderName != other.bootloaderName) return false
        if (hardwareName != other.hardwareName) return false
        if (buildId != other.buildId) return false
        if (buildType != other.buildType) return false
        if (buildTags != other.buildTags) return false
        if (buildFlavor != other.buildFlavor) return false
        if (externalTotalStorage != other.externalTotalStorage) return false
        if (externalAvailableStorage != other.externalAvailableStorage) return false
        if (maxCpuFrequency != other.maxCpuFrequency) return false
        if (minCpuFrequency != other.minCpuFrequency) return false
        if (cpuGovernor != other.cpuGovernor) return false
        if (cpuFeatures != other.cpuFeatures) return false
        if (cpuImplementer != other.cpuImplementer) return false
        if (cpuArchitecture != other.cpuArchitecture) return false
        if (unknownSourcesEnabled != other.unknownSourcesEnabled) return false
        if (devicePropHash != other.devicePropHash) return false
        // Reached only when every compared field matched.
        return true
    }

    // Holds the JSON decoding entry point plus two helpers: parseStringList for fromJson and
    // sortJsonObject for toJson. None of them keeps state between calls.
    companion object {

        // Missing keys and empty strings are read as null.
        fun fromJson(json: JSONObject): DeviceDetail {
            // String fields use optString, which yields an empty string for a missing key, and
            // takeIf turns that empty string into null. screenInches, sensorCount, harmonyOS and
            // unknownSourcesEnabled are guarded by has, so a missing key gives null. A present key
            // holding a value of the wrong kind gives the opt default instead: NaN for
            // screen_inches, 0 for sensor_count and false for the booleans. For example,
            // {"sensor_count": "many"} yields sensorCount = 0, not null. Keys that this method
            // does not read are ignored.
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
                harmonyOS = if (json.has("harmony_os")) json.optBoolean("harmony_os") else null,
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
         * Decodes the string form that toJson writes for input_devices back into a list. On any
         * problem it returns an empty list rather than throwing.
         */
        private fun parseStringList(json: String): List<String> {
            return try {
                // optString gives an empty string for a missing key, so this returns early without
                // parsing. The return leaves the whole function, not just the try expression.
                if (json.isEmpty()) return emptyList()
                // The JSONArray constructor throws JSONException for text that is not a JSON
                // array, such as a JSON object or a bare word. The catch below turns that
                // exception into an empty list.
                val jsonArray = JSONArray(json)
                (0 until jsonArray.length()).map { jsonArray.getString(it) }
            } catch (e: Exception) {
                // Any failure, including one on an element partway through the array, discards the
                // elements already read. A partially filled list is never returned.
                emptyList()
            }
        }

        /**
         * Rebuilds an object with the same key-value pairs, inserting the keys in ascending String
         * order. The output keeps that order only as long as the JSONObject implementation
         * iterates its keys in insertion order.
         */
        private fun sortJsonObject(json: JSONObject): JSONObject {
            // A fresh object is filled so that the input object is left unmodified.
            val sortedJson = JSONObject()
            // keys() returns a one-pass Iterator, so the keys are first collected into a list and
            // then sorted. Natural String order compares character codes, and a shorter prefix
            // comes first. For example, board sorts before board_name, and cores_count sorts
            // before cpu_architecture because 'o' is below 'p'. opt returns a non-null value for
            // every key, since putOpt stored only non-null values.
            json.keys().asSequence().toList().sorted().forEach { key ->
                sortedJson.put(key, json.opt(key))
            }
            return sortedJson
        }
    }
}
