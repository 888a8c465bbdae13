/*
 * Gathers eight boolean risk signals into one RiskSignals per collect call: the debuggable flag,
 * the ADB setting, emulator build strings and root files or properties are checked here, and the
 * other four are delegated to collectors created once with this instance and reused on every call.
 * The debug, ADB and property checks turn any exception into false, so a failure reads as the
 * signal being absent.
 */
package ai.jalratix.deviceintel.collectors

import ai.jalratix.deviceintel.models.RiskSignals
import android.content.Context
import android.os.Build
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.util.Locale

class RiskCollector(private val context: Context) {

    private val xposedCollector = XposedCollector()
    private val magiskCollector = MagiskCollector()
    private val vpnCollector = VpnCollector(context)
    private val tamperedInfoCollector = TamperedInfoCollector()

    /**
     * The values are passed by position, so their order must match the RiskSignals constructor
     * parameters.
     */
    fun collect(): RiskSignals {
        return RiskSignals(
            isDebugEnabled(),
            isAdbEnabled(),
            isEmulator(),
            isRooted(),
            xposedCollector.isXposedInstalled(),
            magiskCollector.isMagiskInstalled(),
            vpnCollector.isVpnActive(),
            tamperedInfoCollector.isDeviceInfoTampered()
        )
    }

    fun isDebugEnabled(): Boolean {
        // Masks this app's own flags with FLAG_DEBUGGABLE, so it reports whether the app is
        // debuggable rather than the device; a null applicationInfo counts as flags 0 and yields
        // false.
        return try {
            (context.applicationInfo?.flags ?: 0) and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE != 0
        } catch (e: Exception) {
            false
        }
    }

    fun isAdbEnabled(): Boolean {
        return try {
            // A missing setting falls back to 0, which gives false; only an exact value of 1
            // counts as enabled.
            android.provider.Settings.Global.getInt(
                context.contentResolver,
                android.provider.Settings.Global.ADB_ENABLED,
                0
            ) == 1
        } catch (e: Exception) {
            false
        }
    }

    fun isEmulator(): Boolean {
        // Null build fields become empty strings and every field is lowercased with Locale.ROOT,
        // so matching ignores case whatever the device locale is; for example, a model of "Android
        // SDK built for x86" becomes lowercase and then matches its indicator.
        val model = Build.MODEL?.lowercase(Locale.ROOT) ?: ""
        val device = Build.DEVICE?.lowercase(Locale.ROOT) ?: ""
        val product = Build.PRODUCT?.lowercase(Locale.ROOT) ?: ""
        val fingerprint = Build.FINGERPRINT?.lowercase(Locale.ROOT) ?: ""
        val hardware = Build.HARDWARE?.lowercase(Locale.ROOT) ?: ""

        // Common emulator indicators
        val emulatorIndicators = listOf(
            "emulator", "android sdk built for x86", "generic", "bluestacks",
            "genymotion", "droid4x", "nox", "mumu", "ldplayer", "memu", "ksw"
        )

        // Check model
        if (emulatorIndicators.any { model.contains(it) }) return true

        // Check product
        if (emulatorIndicators.any { product.contains(it) }) return true

        // Check device
        if (device.contains("generic") || device.contains("vbox")) return true

        // Check fingerprint
        if (fingerprint.contains("generic") || fingerprint.contains("vbox")) return true

        // Check hardware
        if (hardware.contains("goldfish") || hardware.contains("vbox86")) return true

        return false
    }

    /**
     * Stops at the first positive check, so the file probes run before the property reads, each of
     * which starts a process.
     */
    fun isRooted(): Boolean {
        // Check for common root files
        if (checkRootFiles()) return true
        
        // Check for root properties
        if (checkRootProps()) return true
        
        return false
    }

    private fun checkRootFiles(): Boolean {
        val rootFiles = listOf(
            "/system/bin/su",
            "/system/xbin/su",
            "/sbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/app/Superuser.apk",
            "/system/app/SuperSU.apk",
            "/system/app/KingUser.apk",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/system/bin/su-np",
            "/system/etc/init.d/99SuperSUDaemon",
            "/system/bin/install-recovery.sh",
            "/system/etc/install-recovery.sh",
            "/system/sd/xbin/su",
            "/system/bin/ext/.su",
            "/system/etc/.has_su",
            "/system/etc/.installed_su_daemon",
            "/system/etc/.su",
            "/system/app/Superuser.apk",
            "/system/app/SuperSu",
            "/system/app/kinguser",
            "/system/app/vroot",
            "/system/app/framemanager",
            "/system/etc/permission/ Permissions.jar",
            "/system/etc/permission/ Permissions.xml",
            "/data/data/com.noshufit.android.delta",
            "/data/data/com.noshufit.android.deltainstaller",
            "/system/framework/substrate",
            "/system/framework/Xposed",
            "/system/lib/libsubstrate.so",
            "/system/lib/libxposed.so"
        )

        // Stops at the first listed path that exists; a path counts whether it is a file or a
        // directory.
        return rootFiles.any { File(it).exists() }
    }

    private fun checkRootProps(): Boolean {
        // A property that cannot be read becomes an empty string, which matches neither test and
        // so does not flag root.
        val secureProp = getSystemProperty("ro.secure") ?: ""
        val debuggableProp = getSystemProperty("ro.debuggable") ?: ""

        if (secureProp == "0") return true
        if (debuggableProp == "1") return true

        return false
    }

    private fun getSystemProperty(key: String): String? {
        return try {
            // Runs getprop as a child process and keeps only the first line of its output;
            // readLine gives null if the process prints nothing.
            val process = Runtime.getRuntime().exec("getprop $key")
            // The inner try makes destroy run whether or not reading throws, and the outer catch
            // turns any exception from exec or reading into null.
            try {
                val reader = BufferedReader(InputStreamReader(process.inputStream, Charsets.UTF_8))
                reader.readLine()
            } finally {
                // Ends the process and closes its streams
                process.destroy()
            }
        } catch (e: Exception) {
            null
        }
    }
}
