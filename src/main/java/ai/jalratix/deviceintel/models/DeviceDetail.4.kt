package ai.jalratix.deviceintel.models

/**
 * A plain class rather than a data class, so there is no copy, componentN or field-wise toString.
 * Equality and hashing are written out by hand below. Every constructor parameter has a default
 * (null, or an empty list for inputDevices), so DeviceDetail() with no arguments is valid. Callers
 * must treat any field as possibly absent.
 */
class DeviceDetail(
    val model: String? = null,
    val manufacturer: String? = null,
    val brand: String? = null,
    val product: String? = null,
    val device: String? = null,
    val hardware: String? = null,
    val androidVersion : String? = null,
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
    val inputDevices : List<String> = listOf(),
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

    // Hand-written hash over all 66 fields in declaration order, kept consistent with equals so
    // equal objects hash alike. Any field added to the constructor must be added here and in
    // equals, or two objects differing only in that field compare unequal yet still hash alike, or
    // the reverse. Int arithmetic wraps silently on overflow, which is expected here.
    override fun hashCode(): Int {
        // A null field contributes 0. Example: model "a" (hash 97) and manufacturer null gives 31
        // * 97 + 0 = 3007 after the next line.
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
        // inputDevices is non-null, so no null check is needed. List hashing depends on element
        // order, so the same devices in a different order give a different hash.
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

    // Compares every field with ==, which is null-safe: two nulls are equal, and null never equals
    // a value.
    override fun equals(other: Any?): Boolean {
        // Identity shortcut: the same instance is equal without walking all 66 fields.
        if (this === other) return true
        // The class is final, so this is-check cannot pair an instance with a subclass that has
        // extra state.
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
        // List equality is element-wise and order-sensitive, matching the order-sensitive hash
        // above. Two empty lists are equal.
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
        return true
    }

    // Empty, but it still lets extension functions be declared on DeviceDetail.Companion and
    // called as DeviceDetail.name().
    companion object
}
