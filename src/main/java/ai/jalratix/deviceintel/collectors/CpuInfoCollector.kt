/*
 * Parses /proc/cpuinfo once, at construction, and keeps only the "Processor" and "Hardware"
 * entries. It combines them with the runtime core count and the supported ABIs into one cached
 * CpuInfo. Because the init block runs readCpuInfo before any caller can read cpuInfo, the
 * getter's empty fallback is reached only if readCpuInfo threw before assigning the cache.
 */
package ai.jalratix.deviceintel.collectors

import android.os.Build
import android.text.TextUtils
import java.io.File

/**
 * Collects CPU information from system files.
 * Reads and parses /proc/cpuinfo to extract processor and hardware details.
 */
class CpuInfoCollector {

    private val cpuInfoMap = mutableMapOf<String, String>()
    private var cachedCpuInfo: CpuInfo? = null

    init {
        readCpuInfo()
    }

    private fun readCpuInfo() {
        try {
            val file = File("/proc/cpuinfo")
            if (file.exists()) {
                // Each line is split at its first colon only, so a value that contains colons
                // stays whole; for example "Hardware\t: abc:1" gives key "Hardware" and value
                // "abc:1".
                file.readLines().forEach { line ->
                    val parts = line.split(":", limit = 2)
                    if (parts.size == 2) {
                        val key = parts[0].trim()
                        val value = parts[1].trim()
                        // Only these two keys are kept, and a repeated key keeps the value from
                        // its last line.
                        if (key == "Processor" || key == "Hardware") {
                            cpuInfoMap[key] = value
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Ignore
        }

        // This runs even when the file is missing or unreadable, so missing keys become empty
        // strings while the core count (for example "8") and the comma-joined ABIs are still
        // filled.
        cachedCpuInfo = CpuInfo(
            cpuProcessor = cpuInfoMap["Processor"].orEmpty(),
            cpuHardware = cpuInfoMap["Hardware"].orEmpty(),
            coresCount = Runtime.getRuntime().availableProcessors().toString(),
            abiType = TextUtils.join(",", Build.SUPPORTED_ABIS)
        )
    }

    val cpuInfo: CpuInfo
        get() = cachedCpuInfo ?: CpuInfo("", "", "", "")
}
