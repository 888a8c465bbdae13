/*
 * Collects CPU details from the kernel's text files. getCpuAdvancedInfo parses /proc/cpuinfo into
 * a key-value map and copies selected keys into a CpuAdvancedInfo. The three frequency and
 * governor methods each read one cpufreq file for cpu0. No state is kept, so every call reads the
 * files again. A missing or unreadable file gives empty strings rather than an exception.
 */
package ai.jalratix.deviceintel.collectors

import java.io.File

/**
 * CPU Information Collector
 * Reads from /proc/cpuinfo to get detailed CPU specifications
 */
class CpuInfoAdvancedCollector {

    /**
     * A field is an empty string whenever its key was not found in /proc/cpuinfo.
     */
    data class CpuAdvancedInfo(
        val processorName: String,
        val hardwareName: String,
        val cpuFeatures: String,
        val cpuImplementer: String,
        val cpuArchitecture: String,
        val cpuVariant: String,
        val cpuPart: String,
        val cpuRevision: String
    )

    fun getCpuAdvancedInfo(): CpuAdvancedInfo {
        /**
         * The map is empty when the file is absent or unreadable, so every field below then falls
         * back to "".
         */
        val cpuInfoMap = readCpuInfo()

        // Extract processor name
        val processor = cpuInfoMap["Processor"]
            ?: ""

        // Extract hardware name
        val hardware = cpuInfoMap["Hardware"]
            ?: ""

        // Extract features from either "Features" or "flags"
        val features = cpuInfoMap["Features"]
            ?: cpuInfoMap["flags"]
            ?: ""

        // Extract CPU details
        val implementer = cpuInfoMap["CPU implementer"] ?: ""
        val architecture = cpuInfoMap["CPU architecture"] ?: ""
        val variant = cpuInfoMap["CPU variant"] ?: ""
        val part = cpuInfoMap["CPU part"] ?: ""
        /**
         * This reads the key "Revision" exactly as written; lookups are case-sensitive and match
         * the whole trimmed key.
         */
        val revision = cpuInfoMap["Revision"] ?: ""

        return CpuAdvancedInfo(
            processorName = processor,
            hardwareName = hardware,
            cpuFeatures = features,
            cpuImplementer = implementer,
            cpuArchitecture = architecture,
            cpuVariant = variant,
            cpuPart = part,
            cpuRevision = revision
        )
    }

    /**
     * A key that appears again later in the file replaces the earlier value, so the map holds the
     * last occurrence.
     */
    private fun readCpuInfo(): Map<String, String> {
        val result = mutableMapOf<String, String>()

        try {
            val cpuInfoFile = File("/proc/cpuinfo")
            if (cpuInfoFile.exists()) {
                cpuInfoFile.useLines { lines ->
                    lines.forEach { line ->
                        val parts = line.split(":", limit = 2)
                        // Lines with no colon, such as blank lines, give one part and are skipped.
                        // The limit of 2 keeps later colons in the value, so "a: b:c" gives key
                        // "a" and value "b:c".
                        if (parts.size == 2) {
                            val key = parts[0].trim()
                            val value = parts[1].trim()
                            result[key] = value
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Silently fail - /proc/cpuinfo might not be accessible
        }

        // If an exception stops the read partway, the entries already parsed are still returned.
        return result
    }

    /**
     * Get max CPU frequency if available
     */
    fun getMaxCpuFrequency(): String {
        // Only cpu0 is read, and the trimmed file text is returned without any unit conversion or
        // number parsing.
        return try {
            val file = File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq")
            if (file.exists()) {
                file.readText().trim()
            } else ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Get min CPU frequency if available
     */
    fun getMinCpuFrequency(): String {
        // This is the same pattern as the maximum: a missing file or a read error gives "".
        return try {
            val file = File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq")
            if (file.exists()) {
                file.readText().trim()
            } else ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Get current CPU governor if available
     */
    fun getCurrentCpuGovernor(): String {
        // This returns the governor name as the kernel writes it, or "" when cpufreq is not
        // exposed.
        return try {
            val file = File("/sys/devices/system/cpu/cpu0/cpufreq/scaling_governor")
            if (file.exists()) {
                file.readText().trim()
            } else ""
        } catch (e: Exception) {
            ""
        }
    }
}
