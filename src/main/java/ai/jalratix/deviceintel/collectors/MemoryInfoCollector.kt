/*
 * Reads RAM totals from ActivityManager and storage totals for the data directory once, at
 * construction, and caches them as four decimal strings in a MemoryInfo. A failure during
 * collection caches four empty strings instead, and getMemoryInfo returns the cached value without
 * re-reading.
 */
package ai.jalratix.deviceintel.collectors

import android.app.ActivityManager
import android.os.Environment
import android.os.StatFs

class MemoryInfoCollector(
    private val activityManager: ActivityManager
) {
    
    private var memoryInfo: MemoryInfo? = null
    
    init {
        collectMemoryInfo()
    }
    
    private fun collectMemoryInfo() {
        try {
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            
            val totalMemory = memoryInfo.totalMem
            val availableMemory = memoryInfo.availMem
            
            // Get storage info
            val path = Environment.getDataDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSizeLong
            val availableBlocks = stat.availableBlocksLong
            val totalBlocks = stat.blockCountLong
            
            val totalStorage = totalBlocks * blockSize
            val availableStorage = availableBlocks * blockSize
            
            // The local memoryInfo declared above shadows the field, so the result has to be
            // assigned through this.memoryInfo; in the catch block the local is out of scope and
            // the plain name means the field.
            this.memoryInfo = MemoryInfo(
                totalMemory.toString(),
                availableMemory.toString(),
                totalStorage.toString(),
                availableStorage.toString()
            )
            
        } catch (e: Exception) {
            memoryInfo = MemoryInfo(
                "",
                "",
                "",
                ""
            )
        }
    }
    
    fun getMemoryInfo(): MemoryInfo {
        return memoryInfo ?: MemoryInfo(
            "",
            "",
            "",
            ""
        )
    }
}
