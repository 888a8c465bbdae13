/*
 * Reads the developer-options, HTTP proxy, mock-location and accessibility values once, at
 * construction, from Global and Secure settings, and caches them as strings. A setting that
 * returns null becomes an empty string, so every field is non-null.
 */
package ai.jalratix.deviceintel.collectors

import android.content.ContentResolver
import android.provider.Settings

class SettingInfoCollector(private val contentResolver: ContentResolver) {
    private var collectedSettingInfo: SettingInfo? = null

    init {
        collectSettingInfo()
    }

    private fun collectSettingInfo() {
        try {
            val developmentSettingEnabled = Settings.Global.getString(
                contentResolver, 
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED
            ) ?: ""

            val httpProxy = Settings.Global.getString(
                contentResolver,
                "http_proxy"
            ) ?: ""

            // The last two values come from Settings.Secure, not Settings.Global, so they use a
            // different settings table.
            val allowMockLocation = Settings.Secure.getString(
                contentResolver,
                Settings.Secure.ALLOW_MOCK_LOCATION
            ) ?: ""

            val accessibilityEnabled = Settings.Secure.getString(
                contentResolver,
                Settings.Secure.ACCESSIBILITY_ENABLED
            ) ?: ""

            collectedSettingInfo = SettingInfo(
                developmentSettingEnabled = developmentSettingEnabled,
                httpProxy = httpProxy,
                allowMockLocation = allowMockLocation,
                accessibilityEnabled = accessibilityEnabled
            )
        } catch (e: Exception) {
            // If any single read throws, all four fields become empty, including values that were
            // already read successfully.
            collectedSettingInfo = SettingInfo("", "", "", "")
        }
    }

    val settingInfo: SettingInfo
        get() = collectedSettingInfo ?: SettingInfo("", "", "", "")
}
