/*
 * Reports whether any package from a fixed list of automation and scripting app IDs is present,
 * asking PackageManager about each in turn and stopping at the first one found.
 */
package ai.jalratix.deviceintel.collectors

import android.content.Context

class ScriptingToolCollector(
    private val context: Context
) {

    // Common scripting/automation tool package names
    private val scriptingToolPackages = listOf(
        "com.joaomgcd.autoinput",
        "com.tasker",
        "com.ifo.tasker",
        "com.llamalab.automate",
        "com.twofortyfouram.locale",
        "com.nick.macro.recorder",
        "com.android.autoinput",
        "com.haxor",
        "com.termux",
        "com.hipipal.qpy3",
        "com.quseit.droidedit",
        "ru.neosearch.automator"
    )

    fun hasScriptingTool(): Boolean {
        return try {
            val pm = context.packageManager
            scriptingToolPackages.any { packageName ->
                try {
                    // getPackageInfo throws when the package is not installed or not visible to
                    // this app, so a throw counts as absent and the search moves on to the next
                    // name.
                    pm.getPackageInfo(packageName, 0)
                    true
                } catch (e: Exception) {
                    false
                }
            }
        } catch (e: Exception) {
            false
        }
    }
}
