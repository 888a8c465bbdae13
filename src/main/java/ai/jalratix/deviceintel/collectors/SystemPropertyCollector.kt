package ai.jalratix.deviceintel.collectors

import java.io.BufferedReader
import java.io.InputStreamReader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Collects system properties information.
 */
class SystemPropertyCollector {
    
    /**
     * Data class to hold all system property information
     */
    data class SystemProperties(
        val roBuildId: String,                        // ro.build.id system property value
        val roBuildDisplayId: String,                 // ro.build.display.id system property value
        val roBuildVersionSdk: String,                // ro.build.version.sdk system property value
        val roBuildVersionRelease: String,            // ro.build.version.release system property value
        val roBuildVersionSecurityPatch: String,      // ro.build.version.security_patch system property value
        val roBuildType: String,                      // ro.build.type system property value
        val roBuildTags: String,                      // ro.build.tags system property value
        val roBuildFlavor: String                     // ro.build.flavor system property value
    )
    
    /**
     * Get all system properties
     */
    suspend fun getSystemProperties(): SystemProperties {
        /**
         * Each property read starts its own getprop process and blocks on its output, so all eight
         * run on the IO dispatcher.
         */
        return withContext(Dispatchers.IO) {
            // An unset or unreadable property becomes an empty string, so no field is ever null.
            SystemProperties(
                roBuildId = getSystemProperty("ro.build.id") ?: "",
                roBuildDisplayId = getSystemProperty("ro.build.display.id") ?: "",
                roBuildVersionSdk = getSystemProperty("ro.build.version.sdk") ?: "",
                roBuildVersionRelease = getSystemProperty("ro.build.version.release") ?: "",
                roBuildVersionSecurityPatch = getSystemProperty("ro.build.version.security_patch") ?: "",
                roBuildType = getSystemProperty("ro.build.type") ?: "",
                roBuildTags = getSystemProperty("ro.build.tags") ?: "",
                roBuildFlavor = getSystemProperty("ro.build.flavor") ?: ""
            )
        }
    }
    
    /**
     * Get system property value by name
     */
    private fun getSystemProperty(name: String): String? {
        return try {
            // exec splits this command on whitespace, so name must be a single token.
            val process = Runtime.getRuntime().exec("getprop $name")
            // Only the first output line is kept; readLine returns null when getprop prints
            // nothing.
            try {
                BufferedReader(InputStreamReader(process.inputStream)).use { reader ->
                    reader.readLine()
                }
            } finally {
                // Ends the process and closes its other streams
                process.destroy()
            }
        } catch (e: Exception) {
            // The caller maps this null to an empty string.
            null
        }
    }
}
