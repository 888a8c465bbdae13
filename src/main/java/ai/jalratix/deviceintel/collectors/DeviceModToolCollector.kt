/*
 * Reports whether any package from a fixed list of package names is installed, by asking
 * PackageManager for each package's info. The search stops at the first match. A failed lookup for
 * one package counts as not installed, and a failure around the whole search returns false.
 */
package ai.jalratix.deviceintel.collectors

import android.content.Context

/**
 * Checks if device modification tools are installed.
 * Detects common Xposed, Virtual App, and privacy tools.
 */
class DeviceModToolCollector(private val context: Context) {

    private val modToolPackages = listOf(
        "com.sherdle.dual",
        "com.lonelycat.xposed.allinone",
        "com.burt.xposed",
        "com.android.gameoptimiz",
        "com.droidplugin",
        "com.mgyield.xposed",
        "com.xposed.menu",
        "com.wuxiaosu.hookmaster",
        "com.androidvirtualapp.va",
        "com.excelliance.dualaid",
        "com.lody.virtual",
        "com.lody.dual",
        "com.bee.hidedata",
        "com.privacydev.changer"
    )

    fun hasDeviceModificationTool(): Boolean {
        return try {
            val pm = context.packageManager
            modToolPackages.any { pkg ->
                try {
                    // For a package that is not installed this throws NameNotFoundException, which
                    // the inner catch maps to false.
                    pm.getPackageInfo(pkg, 0)
                    true
                } catch (e: Exception) {
                    false
                }
            }
        } catch (e: Exception) {
            false
        }
    }
}
