package ai.jalratix.deviceintel.models

/**
 * OS-level details.
 */
internal data class DeviceOSInfo(
    val androidVersion: String? = null,
    val sdkVersion: String? = null,
    val kernelVersion: String? = null,
    val fingerprint: String? = null,
    val display: String? = null,
    val host: String? = null,
    val board: String? = null,
    val bootloader: String? = null,
    val buildId: String? = null,
    val buildType: String? = null,
    val buildTags: String? = null,
    val buildFlavor: String? = null,
    val harmonyOS: Boolean? = null,
)
