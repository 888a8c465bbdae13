/*
 * Builds each collector straight from the Robolectric application and checks one detection at a
 * time, changing the device through ShadowBuild, the shadow package manager, Settings.Global and
 * sticky broadcasts. The setup always comes before the read: BatteryInfoCollector reads in its
 * constructor, while isEmulator is shown to see Build changes made after its collector was
 * created.
 */
package ai.jalratix.deviceintel.collectors

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.BatteryManager
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class CollectorsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun riskCollectorPutsEachCheckInItsOwnField() {
        // Setting the debuggable flag on the app's own info is expected to turn debug on.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        Settings.Global.putInt(app.contentResolver, Settings.Global.ADB_ENABLED, 1)
        // This fingerprint is expected to count as tampered device info while the emulator check
        // stays false.
        ShadowBuild.setFingerprint("acme/phone/phone:15/release-keys")

        val risks = RiskCollector(app).collect()

        assertTrue(risks.debug && risks.adbEnabled && risks.deviceInfoTampered)
        assertFalse(risks.emulator || risks.root || risks.magisk || risks.httpProxy)
    }

    @Test
    fun eachEmulatorIndicatorIsSeen() {
        val collector = RiskCollector(app)
        assertFalse(collector.isEmulator())
        listOf<() -> Unit>(
            { ShadowBuild.setModel("Android SDK built for x86") },
            { ShadowBuild.setProduct("NoxPlayer") },
            { ShadowBuild.setDevice("vbox86p") },
            { ShadowBuild.setHardware("goldfish") }
        ).forEach { change ->
            ShadowBuild.reset()
            change()
            assertTrue(collector.isEmulator())
        }
    }

    @Test
    fun installedPackagesAndCloudModelsAreSeen() {
        // Both checks must be false before the package and the model are changed.
        assertFalse(DeviceModToolCollector(app).hasDeviceModificationTool() || CloudDeviceCollector().isCloudDevice())
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.lody.virtual" })
        ShadowBuild.setModel("Cloud Phone")

        assertTrue(DeviceModToolCollector(app).hasDeviceModificationTool())
        // com.lody.virtual counts as a device modification tool only, not as a scripting tool.
        assertFalse(ScriptingToolCollector(app).hasScriptingTool())
        assertTrue(CloudDeviceCollector().isCloudDevice())
    }

    @Test
    fun batteryWithoutDataOrScaleGivesEmptyStrings() {
        // With no battery intent sent yet, all four fields are empty.
        assertEquals(BatteryInfo("", "", "", ""), BatteryInfoCollector(app).getBatteryInfo())
        // Scale 0 blocks the level, since it needs a scale above zero, and the missing health,
        // status and temperature extras fall to their defaults, so all four stay empty.
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 0)
        )

        assertEquals(BatteryInfo("", "", "", ""), BatteryInfoCollector(app).getBatteryInfo())
    }

    @Test
    fun settingsAreReadAsRawStringsAndMissingOnesAreEmpty() {
        Settings.Global.putString(app.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, "1")

        // The written setting comes back as the raw string "1", not a boolean, and the three
        // settings never written come back empty.
        assertEquals(SettingInfo("1", "", "", ""), SettingInfoCollector(app.contentResolver).settingInfo)
    }

    @Test
    fun installationSourceIsTheOriginatingPackage() {
        // Every package argument names the same store package, so whichever one the collector
        // reads, the expected value is that name.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", null, "com.android.vending", "com.android.vending", null, 0)

        assertEquals("com.android.vending", SecuritySettingsCollector(app).securitySettings.installationSource)
    }
}
