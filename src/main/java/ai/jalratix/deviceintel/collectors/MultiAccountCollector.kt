package ai.jalratix.deviceintel.collectors

import android.content.Context
import java.io.File

class MultiAccountCollector(
    private val context: Context
) {
    
    /**
     * True only when at least two directories in the folder that holds the app's data folder
     * (the parent of filesDir's parent) have names starting with the package name.
     */
    fun hasMultipleAccounts(): Boolean {
        return try {
            val dataDir = context.filesDir.parentFile?.parentFile ?: return false
            val packageName = context.packageName
            
            // Check for multiple instances of the same app
            val appDataPath = "${dataDir.absolutePath}/$packageName"
            val appDataDir = File(appDataPath)
            
            // If there is no directory named exactly after the package, the result is false
            // without counting.
            if (!appDataDir.exists() || !appDataDir.isDirectory) {
                return false
            }
            
            // Count directories whose name starts with the package name
            val dataDirFiles = dataDir.listFiles() ?: return false
            var instanceCount = 0
            
            for (file in dataDirFiles) {
                // Prefix match, so "com.example" also counts "com.example2"; the app's own
                // directory is one of the two.
                if (file.isDirectory && file.name.startsWith(packageName)) {
                    instanceCount++
                    if (instanceCount > 1) {
                        return true
                    }
                }
            }
            
            instanceCount > 1
            
        } catch (e: Exception) {
            false
        }
    }
}
