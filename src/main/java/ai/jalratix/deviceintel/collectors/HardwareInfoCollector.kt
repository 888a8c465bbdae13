/*
 * Copies a fixed set of android.os.Build and Build.VERSION string fields into one HardwareInfo
 * value, read afresh on each call.
 */
package ai.jalratix.deviceintel.collectors

import android.os.Build

/**
 * Collects hardware-specific build information
 * Based on Android Build.* class fields
 */
class HardwareInfoCollector {

    data class HardwareInfo(
        val board: String,
        val bootloader: String,
        val hardware: String,
        val id: String,
        val type: String,
        val tags: String,
        val codename: String,
        val incremental: String
    )

    /**
     * Get hardware build information
     */
    fun getHardwareInfo(): HardwareInfo {
        /**
         * Each field falls back to an empty string when the platform value is null, so every
         * HardwareInfo property is non-null.
         */
        return HardwareInfo(
            board = Build.BOARD ?: "",
            bootloader = Build.BOOTLOADER ?: "",
            hardware = Build.HARDWARE ?: "",
            id = Build.ID ?: "",
            type = Build.TYPE ?: "",
            tags = Build.TAGS ?: "",
            codename = Build.VERSION.CODENAME ?: "",
            incremental = Build.VERSION.INCREMENTAL ?: ""
        )
    }
}
