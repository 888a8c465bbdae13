/*
 * Holds four device setting values as raw strings, empty when unavailable.
 */
package ai.jalratix.deviceintel.collectors

data class SettingInfo(
    val developmentSettingEnabled: String,
    val httpProxy: String,
    val allowMockLocation: String,
    val accessibilityEnabled: String
)
