package ai.jalratix.deviceintel

/**
 * ErrorCallback - Interface for handling errors from the DeviceIntel SDK.
 *
 * Implement this interface to receive notifications when errors occur during
 * device fingerprint collection or upload operations.
 *
 * Example usage:
 * ```kotlin
 * val callback = object : ErrorCallback {
 *     override fun onError(error: DeviceIntelError) {
 *         Log.e("DeviceIntel", "Error: ${error.type} - ${error.message}")
 *         // Handle the error (e.g., show user notification, retry, etc.)
 *     }
 * }
 *
 * val config = MB_DeviceConfig(errorCallback = callback)
 * ```
 */
fun interface ErrorCallback {
    /**
     * Called when an error occurs during SDK operations.
     *
     * @param error The DeviceIntelError containing details about what went wrong
     */
    fun onError(error: DeviceIntelError)
}
