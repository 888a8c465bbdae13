/*
 * Fingerprints the installed system fonts from the names of .ttf and .otf files under
 * /system/fonts, either as one hash over the sorted names or as a count. Both methods return an
 * empty or zero result when the directory is missing or any exception occurs.
 */
package ai.jalratix.deviceintel.collectors

import ai.jalratix.deviceintel.utils.HashUtils
import java.io.File

class FontCollector {
    
    fun getFontHash(): String {
        return try {
            // List available fonts
            val systemFontsDir = File("/system/fonts")
            if (!systemFontsDir.exists() || !systemFontsDir.isDirectory) {
                return ""
            }
            
            // Sorting before joining makes the hash independent of directory listing order. A null
            // listing becomes an empty string, and that string is still hashed.
            val fontFiles = systemFontsDir.listFiles()?.map { it.name }?.filter { 
                it.endsWith(".ttf") || it.endsWith(".otf")
            }?.sorted()?.joinToString(",") ?: ""
            
            HashUtils.md5(fontFiles)
        } catch (ignored: Exception) {
            ""
        }
    }
    
    fun getFontCount(): Int {
        return try {
            val systemFontsDir = File("/system/fonts")
            if (!systemFontsDir.exists() || !systemFontsDir.isDirectory) {
                return 0
            }
            
            systemFontsDir.listFiles()?.count { 
                it.name.endsWith(".ttf") || it.name.endsWith(".otf")
            } ?: 0
        } catch (ignored: Exception) {
            0
        }
    }
}
