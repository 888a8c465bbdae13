package ai.jalratix.deviceintel.collectors

import android.os.Environment
import android.os.StatFs

/**
 * Collects storage-related information.
 */
class StorageInfoCollector {
    
    /**
     * Data class to hold all storage information
     */
    data class StorageInfo(
        val externalTotalStorage: String,               // total external storage in bytes
        val externalAvailableStorage: String,           // available external storage in bytes
        val dataPath: String,                          // data directory path
        val externalStoragePath: String,               // external storage path
        val downloadCachePath: String                  // download cache directory path
    )
    
    /**
     * Get all storage information at once
     */
    fun getStorageInfo(): StorageInfo {
        /**
         * Any failure, such as unreadable external storage, returns all five fields as empty
         * strings instead of partial data.
         */
        return try {
            val externalStoragePath = Environment.getExternalStorageDirectory()
            val externalStatFs = StatFs(externalStoragePath.path)
            
            // Bytes are block size times block count, e.g. 4096 × 1000000 = 4096000000; Long math
            // keeps large volumes from overflowing.
            val externalTotalStorage = externalStatFs.blockSizeLong * externalStatFs.blockCountLong
            // availableBlocksLong counts only blocks usable by apps, so this can be lower than the
            // free space.
            val externalAvailableStorage = externalStatFs.blockSizeLong * externalStatFs.availableBlocksLong
            
            StorageInfo(
                externalTotalStorage = externalTotalStorage.toString(),
                externalAvailableStorage = externalAvailableStorage.toString(),
                dataPath = Environment.getDataDirectory().absolutePath,
                externalStoragePath = externalStoragePath.absolutePath,
                downloadCachePath = Environment.getDownloadCacheDirectory().absolutePath
            )
        } catch (e: Exception) {
            StorageInfo("", "", "", "", "")
        }
    }
    
    /**
     * Get total internal storage in bytes
     */
    fun getTotalInternalStorage(): String {
        // On failure the result is an empty string, never "0".
        return try {
            val dataDir = Environment.getDataDirectory()
            val stat = StatFs(dataDir.path)
            val totalBytes = stat.blockSizeLong * stat.blockCountLong
            totalBytes.toString()
        } catch (e: Exception) {
            ""
        }
    }
    
    /**
     * Get available internal storage in bytes
     */
    fun getAvailableInternalStorage(): String {
        return try {
            val dataDir = Environment.getDataDirectory()
            val stat = StatFs(dataDir.path)
            val availableBytes = stat.blockSizeLong * stat.availableBlocksLong
            availableBytes.toString()
        } catch (e: Exception) {
            ""
        }
    }
}
