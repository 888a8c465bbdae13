/*
 * Reports whether any of a fixed list of Magisk-related file paths exists on the device.
 */
package ai.jalratix.deviceintel.collectors

import java.io.File

class MagiskCollector {
    
    fun isMagiskInstalled(): Boolean {
        // Check common Magisk installation paths
        val magiskFiles = listOf(
            "/sbin/magisk",
            "/system/bin/magisk",
            "/system/xbin/magisk",
            "/data/adb/magisk",
            "/data/adb/bin/magisk",
            "/data/data/com.topjohnwu.magisk",
            "/cache/magisk",
            "/vendor/bin/magisk",
            "/system/vendor/bin/magisk"
        )
        
        // The any call stops at the first existing path. Paths the app cannot see count as absent.
        return magiskFiles.any { path ->
            File(path).exists()
        }
    }
}
