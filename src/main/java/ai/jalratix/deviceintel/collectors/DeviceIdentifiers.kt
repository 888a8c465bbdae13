package ai.jalratix.deviceintel.collectors

/**
 * Data class to hold advanced device identifiers.
 */
data class DeviceIdentifiers(
    val androidId: String?,            // Android ID
    val gsfId: String?,                // Google Services Framework ID
    val mediaDrmId: String?,           // Media DRM device unique ID
    val gaid: String?,                 // Google Advertising ID
    val ssid: String?,                 // SSAID (Settings.Secure ANDROID_ID)
    val firebaseInstanceId: String?    // Firebase Instance ID
)
