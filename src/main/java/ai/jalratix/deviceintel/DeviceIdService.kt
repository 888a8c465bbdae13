package ai.jalratix.deviceintel

import ai.jalratix.deviceintel.collectors.DeviceIdCollector
import android.content.Context
import android.content.SharedPreferences
import android.util.Log

/**
 * DeviceIdService - Generates and persists a unique device identifier.
 *
 * This service is responsible for:
 * - Generating a unique device ID via DeviceIdCollector
 * - Persisting the device ID to SharedPreferences with "MB_" prefix
 * - Retrieving cached device IDs when available
 *
 * The device ID is generated once and cached - subsequent calls return the cached value.
 */
internal class DeviceIdService(
    private val context: Context,
    private val prefs: SharedPreferences,
    private val debugMode: Boolean = false
) {
    companion object {
        private const val PREFS_KEY_DEVICE_ID = "MB_device_id"
    }

    /**
     * Gets the device ID, generating it if not already cached.
     *
     * @return The unique device ID string
     */
    fun getDeviceId(): String {
        // Check if we have a cached device ID
        val cachedId = prefs.getString(PREFS_KEY_DEVICE_ID, null)

        // A blank stored value counts as absent, so it is regenerated and overwritten rather than
        // returned.
        if (!cachedId.isNullOrBlank()) {
            log("Using cached device ID: $cachedId")
            return cachedId
        }

        // Generate new device ID
        val deviceId = generateDeviceId()

        // Persist to SharedPreferences
        prefs.edit().putString(PREFS_KEY_DEVICE_ID, deviceId).apply()

        // apply() updates the in-memory preferences at once and writes to disk later, so later
        // reads see the ID before the write finishes.
        log("Generated new device ID: $deviceId")
        return deviceId
    }

    /**
     * Clears the cached device ID.
     */
    fun clearDeviceId() {
        prefs.edit().remove(PREFS_KEY_DEVICE_ID).apply()
        log("Device ID cleared")
    }

    /**
     * Checks if a device ID is already cached.
     */
    fun hasDeviceId(): Boolean {
        // Any stored string counts here, including a blank one that getDeviceId() would replace.
        return prefs.getString(PREFS_KEY_DEVICE_ID, null) != null
    }

    /**
     * Generates a unique device ID at runtime.
     */
    fun generateDeviceId(): String {
        // Use the DeviceIdCollector to generate the ID
        return DeviceIdCollector(context).getDeviceId()
    }

    /**
     * Logs a message if debug mode is enabled.
     */
    private fun log(message: String) {
        // Messages carry the raw device ID, so they reach logcat only in debug mode.
        if (debugMode) {
            Log.d("MB_DeviceIntel", message)
        }
    }
}
