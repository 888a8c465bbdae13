package ai.jalratix.deviceintel.models

/**
 * Device identifiers, locale/timezone, proxy/mock-location configuration, OpenGL version,
 * and sensor and input device inventory.
 */
data class DeviceIdentifiersAndSettings(
    val gaid: String? = null,
    val firebaseInstanceId: String? = null,
    val ssid: String? = null,
    val devicePropHash: String? = null,
    val country: String? = null,
    val language: String? = null,
    val timezone: String? = null,
    val timeFormat: String? = null,
    val developmentSettingEnabled: String? = null,
    val httpProxy: String? = null,
    val allowMockLocation: String? = null,
    val accessibilityEnabled: String? = null,
    val unknownSourcesEnabled: Boolean? = null,
    val packageName: String? = null,
    val filesAbsolutePath: String? = null,
    val sensorsInfo: String? = null,
    val sensorCount: Int? = null,
    val inputDevices: List<String> = emptyList(),
    val fontsHash: String? = null,
    val openglVersion: String? = null,
)
