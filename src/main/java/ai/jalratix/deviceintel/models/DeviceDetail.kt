package ai.jalratix.deviceintel.models

/**
 * Plain class rather than a data class, so no equals, hashCode, toString or copy is generated, and
 * two instances with identical values are not equal under ==. Every parameter has a default, so
 * DeviceDetail() is valid and callers can pass any subset by name; an omitted value stays null,
 * except inputDevices, which defaults to an empty list. Everything from developmentSettingEnabled
 * onward is private and cannot be read from outside this class. Most values are strings, including
 * numeric ones such as coresCount.
 */
class DeviceDetail(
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
    private val developmentSettingEnabled: String? = null,
    private val httpProxy: String? = null,
    private val allowMockLocation: String? = null,
    private val accessibilityEnabled: String? = null,
    private val country: String? = null,
    private val language: String? = null,
    private val timezone: String? = null,

    // Device Info
    private val filesAbsolutePath: String? = null,
    private val packageName: String? = null,
    private val sensorsInfo: String? = null,
    private val sensorCount: Int? = null,
    private val harmonyOS: Boolean? = null,
    private val gaid: String? = null,
    private val firebaseInstanceId: String? = null,
    private val ssid: String? = null,
    private val fontsHash: String? = null,
    private val openglVersion: String? = null,
    private val inputDevices: List<String> = emptyList(),
    private val timeFormat: String? = null,

    // Hardware & System Identifiers
    private val boardName: String? = null,
    private val bootloaderName: String? = null,
    private val hardwareName: String? = null,
    private val buildId: String? = null,
    private val buildType: String? = null,
    private val buildTags: String? = null,
    private val buildFlavor: String? = null,

    // Storage - External
    private val externalTotalStorage: String? = null,
    private val externalAvailableStorage: String? = null,

    // CPU Freq & Arch Details
    private val maxCpuFrequency: String? = null,
    private val minCpuFrequency: String? = null,
    private val cpuGovernor: String? = null,
    private val cpuFeatures: String? = null,
    private val cpuImplementer: String? = null,
    private val cpuArchitecture: String? = null,

    // Security
    private val unknownSourcesEnabled: Boolean? = null,
    private val devicePropHash: String? = null,
)
