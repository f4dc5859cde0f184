/*
 * Reports errors by sending each throwable, at error level, to a logger whose filter passes every
 * non-negative level, so the setup message and stack trace always print.
 */
package app.core2

import android.util.Log
import app.state.LogFlags

internal class ErrorReporter(@Suppress("UNUSED_PARAMETER") reserved: Int) {

    private val initializedLogger = if (LogFlags.LOGCAT_ENABLED) {
        ConditionalLogger("DD_LOG", AlwaysAllow)
    } else {
        null
    }

    private val notInitializedLogger = ConditionalLogger("Datadog", NonNegativeFilter)

    fun reportError(throwable: Throwable) {
        notInitializedLogger.log(Log.ERROR, throwable)
    }
}
