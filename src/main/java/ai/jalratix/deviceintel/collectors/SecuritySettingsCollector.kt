/*
 * Reads the app's install origin and several global settings, and bundles them into one snapshot.
 * securitySettings has no backing field, so each read calls all five private readers again and
 * returns fresh values, with nothing cached. Every reader catches any exception and returns a
 * fixed fallback, so building the snapshot does not throw on lookup failures.
 */
package ai.jalratix.deviceintel.collectors

import android.content.ContentResolver
import android.content.Context
import android.os.Build
import android.provider.Settings

class SecuritySettingsCollector(private val context: Context) {

    private val contentResolver: ContentResolver = context.contentResolver

    data class SecuritySettings(
        val installationSource: String?,
        val unknownSourcesEnabled: Boolean,
        val verifyAppsEnabled: Boolean,
        val backgroundDataUsage: String?,
        val networkAccess: String?
    )

    val securitySettings: SecuritySettings
        get() = SecuritySettings(
            installationSource = getInstallationSource(),
            unknownSourcesEnabled = isUnknownSourcesEnabled(),
            verifyAppsEnabled = isVerifyAppsEnabled(),
            backgroundDataUsage = getBackgroundDataUsage(),
            networkAccess = getNetworkAccess()
        )

    private fun getInstallationSource(): String? {
        return try {
            // On API 30 (R) and above the package manager's install source record is used; older
            // releases fall back to a global settings string lookup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val packageManager = context.packageManager
                val packageName = context.packageName
                val sourceInfo = packageManager.getInstallSourceInfo(packageName)
                // A null originating package passes through as the result unchanged.
                sourceInfo.originatingPackageName
            } else {
                Settings.Global.getString(contentResolver, "installing_package_name")
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun isUnknownSourcesEnabled(): Boolean {
        return try {
            // getInt without a default throws when the key is absent, which the catch turns into
            // false; any stored value other than 1, such as 0 or 2, also yields false.
            Settings.Global.getInt(contentResolver, "install_non_market_apps") == 1
        } catch (e: Exception) {
            false
        }
    }

    private fun isVerifyAppsEnabled(): Boolean {
        return try {
            // A missing key here reports true, the opposite fallback from isUnknownSourcesEnabled.
            Settings.Global.getInt(contentResolver, "package_verifier_enable") == 1
        } catch (e: Exception) {
            true // Default to enabled
        }
    }

    private fun getBackgroundDataUsage(): String? {
        return try {
            Settings.Global.getString(contentResolver, "background_data")
        } catch (e: Exception) {
            null
        }
    }

    private fun getNetworkAccess(): String? {
        return try {
            Settings.Global.getString(contentResolver, "network_operator")
        } catch (e: Exception) {
            null
        }
    }
}
