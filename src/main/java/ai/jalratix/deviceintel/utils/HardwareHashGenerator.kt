/*
 * Builds a device hash by joining Build fields and the serial, with no separators, and passing the
 * string to HashUtils.md5.
 */
package ai.jalratix.deviceintel.utils

import android.os.Build

object HardwareHashGenerator {

    fun generateHardwareHash(): String {
        val builder = StringBuilder()
        // With no separators, "ab" + "c" and "a" + "bc" give the same input.
        builder.append(Build.BOARD ?: "")
        builder.append(Build.BRAND ?: "")
        builder.append(Build.DEVICE ?: "")
        builder.append(Build.HARDWARE ?: "")
        builder.append(Build.MANUFACTURER ?: "")
        builder.append(Build.MODEL ?: "")
        builder.append(Build.PRODUCT ?: "")
        builder.append(getSerial())

        return HashUtils.md5(builder.toString())
    }

    private fun getSerial(): String {
        return try {
            // Any exception while reading the serial yields an empty string, so the hash is still
            // produced.
            Build.SERIAL ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
