/*
 * Wraps two identifier sources, DeviceSecureStorage.getOrCreateUUIDv7 and
 * HardwareHashGenerator.generateHardwareHash. Each call is timed in wall-clock milliseconds and
 * logged with only a short prefix of its result. Nothing is cached here, so every call goes back
 * to its source.
 */
package ai.jalratix.deviceintel.collectors

import ai.jalratix.deviceintel.utils.DeviceSecureStorage
import ai.jalratix.deviceintel.utils.HardwareHashGenerator
import android.content.Context
import android.util.Log

/**
 * Collects device identification information.
 */
class DeviceIdCollector(private val context: Context) {

    companion object {
        private const val TAG = "DeviceIdCollector"
    }

    /**
     * Gets the UUIDv7 identifier from secure storage, creating it if needed.
     */
    fun getDeviceId(): String {
        val startTime = System.currentTimeMillis()
        val deviceId = DeviceSecureStorage.getOrCreateUUIDv7(context)
        val elapsed = System.currentTimeMillis() - startTime
        // take(8) limits the logged identifier to its first eight characters; a shorter value is
        // logged in full.
        log("DeviceIdCollector.getDeviceId() completed in ${elapsed}ms: ${deviceId.take(8)}...")
        return deviceId
    }

    /**
     * Gets the hardware hash.
     */
    fun getHardwareHash(): String {
        val startTime = System.currentTimeMillis()
        val hash = HardwareHashGenerator.generateHardwareHash()
        val elapsed = System.currentTimeMillis() - startTime
        log("DeviceIdCollector.getHardwareHash() completed in ${elapsed}ms: ${hash.take(8)}...")
        return hash
    }

    private fun log(message: String) {
        // All messages share the "MB_DeviceIntel" tag and carry this class's TAG as a bracketed
        // prefix.
        Log.d("MB_DeviceIntel", "[$TAG] $message")
    }
}
