/*
 * Holds device hardware, CPU, memory, storage, screen and battery values together as one immutable
 * value object.
 */
package ai.jalratix.deviceintel.models

/**
 * Every property defaults to null, so an instance can be built with any subset of values and the
 * rest stay absent. Sizes, frequencies and battery figures are held as strings, and screenInches
 * is the only Double. As a data class, it derives equals, hashCode, copy and toString from all of
 * these properties.
 */
data class DeviceHardwareInfo(
    val model: String? = null,
    val manufacturer: String? = null,
    val brand: String? = null,
    val product: String? = null,
    val device: String? = null,
    val hardware: String? = null,
    val boardName: String? = null,
    val bootloaderName: String? = null,
    val hardwareName: String? = null,
    val cpuProcessor: String? = null,
    val cpuHardware: String? = null,
    val coresCount: String? = null,
    val abiType: String? = null,
    val maxCpuFrequency: String? = null,
    val minCpuFrequency: String? = null,
    val cpuGovernor: String? = null,
    val cpuFeatures: String? = null,
    val cpuImplementer: String? = null,
    val cpuArchitecture: String? = null,
    val totalMemory: String? = null,
    val availableMemory: String? = null,
    val totalStorage: String? = null,
    val availableStorage: String? = null,
    val externalTotalStorage: String? = null,
    val externalAvailableStorage: String? = null,
    val screenResolution: String? = null,
    val screenInches: Double? = null,
    val screenBrightness: String? = null,
    val screenOffTimeout: String? = null,
    val batteryHealthStatus: String? = null,
    val batteryStatus: String? = null,
    val batteryLevel: String? = null,
    val batteryTemp: String? = null
)
