/*
 * Collects debug and warning lines, each with its log priority, and writes them all to logcat
 * under one tag only when flush() runs.
 */
package app.log

import android.util.Log
import app.state.LogFlags

// Keeps log lines until flush() writes them to logcat.
object Logger {
    private const val TAG = "Logger"
    private val pending = ArrayList<Pair<Int, String>>()

    @Synchronized
    fun debug(message: String) {
        pending.add(Log.DEBUG to message)
    }

    @Synchronized
    fun warn(message: String) {
        pending.add(Log.WARN to message)
    }

    @Synchronized
    fun flush() {
        if (LogFlags.LOGCAT_ENABLED) {
            pending.forEach { Log.println(it.first, TAG, it.second) }
        }
        // The buffer is cleared even with logcat off, so those lines are dropped rather than kept
        // for a later flush.
        pending.clear()
    }
}
