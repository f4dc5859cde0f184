/*
 * Checks that ErrorReporter writes an initialization message and then the stack trace, both at
 * ERROR under the Datadog tag even with logcat off, and that ConditionalLogger with
 * NonNegativeFilter drops a negative level.
 */
package app.core2

import android.util.Log
import app.state.LogFlags
import com.belreren.posboss.TestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ErrorReporterTest {
    @Test
    fun writesMessageAndStackTraceAtAcceptedLevelsOnly() {
        TestApp.resetProcess()
        val t = IllegalStateException("boom")
        // Restored in finally, so a throwing report cannot leave logcat off for the later checks
        // in this process.
        LogFlags.LOGCAT_ENABLED = false
        try {
            ErrorReporter(0).reportError(t)
        } finally {
            LogFlags.LOGCAT_ENABLED = true
        }
        val logs = ShadowLog.getLogsForTag("Datadog")
        assertEquals(listOf(Log.ERROR, Log.ERROR), logs.map { it.type })
        assertTrue(logs[0].msg.contains("has not been initialized"))
        assertEquals(Log.getStackTraceString(t), logs[1].msg)

        val logger = ConditionalLogger("T", NonNegativeFilter)
        logger.log(-1, t)
        // A WARN with a null throwable is still written; only the -1 call is dropped.
        logger.log(Log.WARN, null)
        assertEquals(listOf(Log.WARN), ShadowLog.getLogsForTag("T").map { it.type })
    }
}
