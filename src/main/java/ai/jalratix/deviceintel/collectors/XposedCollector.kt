package ai.jalratix.deviceintel.collectors

import java.io.File

class XposedCollector {

    fun isXposedInstalled(): Boolean {
        // Files that an Xposed install leaves: its bridge jar, its native libraries and its
        // installer's data folder
        val xposedFiles = listOf(
            "/system/framework/XposedBridge.jar",
            "/system/lib/libxposed_art.so",
            "/system/lib64/libxposed_art.so",
            "/data/data/de.robv.android.xposed.installer"
        )

        // This stops at the first path found. exists() is also false for paths the app cannot see,
        // so false does not prove absence.
        return xposedFiles.any { path ->
            File(path).exists()
        }
    }
}
