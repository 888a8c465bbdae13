package ai.jalratix.deviceintel.collectors

import android.os.Debug

/**
 * Collects debugger-related information.
 * Checks for connected or awaited debuggers.
 */
class DebuggerCollector {

    fun isDebuggerConnected(): Boolean {
        // Also true while the app is paused waiting for a debugger to attach.
        return Debug.isDebuggerConnected() ||
               Debug.waitingForDebugger()
    }
}
