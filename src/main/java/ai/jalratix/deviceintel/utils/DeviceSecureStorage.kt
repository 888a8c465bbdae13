/*
 * Keeps one per-install identifier in app-private SharedPreferences. It is made by UUIDv7Generator
 * on the first request, and later calls return the stored value until clearUUIDv7 removes it.
 */
package ai.jalratix.deviceintel.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

object DeviceSecureStorage {
    private const val PREFS_NAME = "MB_device_intel_secure_prefs"
    private const val KEY_UUIDV7 = "MB_device_uuidv7"

    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    fun getOrCreateUUIDv7(context: Context): String {
        val prefs = getPrefs(context)
        val cached = prefs.getString(KEY_UUIDV7, null)
        // A blank stored string counts as missing, so it is replaced by a fresh identifier.
        if (!cached.isNullOrBlank()) {
            // Only the first eight characters reach the log.
            log("SECURE: Found cached UUIDv7: ${cached.take(8)}...")
            return cached
        }

        log("SECURE: No cached UUIDv7, generating new one...")
        val uuidv7 = UUIDv7Generator.generate()
        log("SECURE: Generated new UUIDv7: ${uuidv7.take(8)}...")
        // apply() writes to disk in the background, but the in-memory preferences already hold the
        // value for the next read.
        prefs.edit().putString(KEY_UUIDV7, uuidv7).apply()
        log("SECURE: UUIDv7 saved to SharedPreferences")
        return uuidv7
    }

    fun clearUUIDv7(context: Context) {
        log("SECURE: Clearing UUIDv7 from SharedPreferences")
        getPrefs(context).edit().remove(KEY_UUIDV7).apply()
    }

    private fun log(message: String) {
        Log.d("MB_DeviceIntel", "[SecureStorage] $message")
    }
}
