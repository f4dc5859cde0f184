/*
 * Checks that the process lifecycle observer drives `GlobalApplication.isForeground`, first by
 * feeding it events directly and then through a real screen going to the background.
 */
package com.belreren.posboss

import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.ProcessLifecycleOwner
import app.sound.ForegroundStateObserver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ForegroundStateObserverTest {
    @Test
    fun onlyStartAndStopSetForeground() {
        TestApp.resetProcess()
        val o = ForegroundStateObserver()
        // Trace of the expected flag after each event: ON_START sets true, ON_PAUSE keeps true,
        // ON_STOP sets false, and ON_RESUME and ON_CREATE leave it false.
        val seen = listOf(Event.ON_START, Event.ON_PAUSE, Event.ON_STOP, Event.ON_RESUME, Event.ON_CREATE).map {
            o.onStateChanged(ProcessLifecycleOwner.get(), it)
            GlobalApplication.isForeground
        }
        assertEquals(listOf(true, true, false, false, false), seen)

        val screen = TestApp.launch()
        assertEquals(true, GlobalApplication.isForeground)
        // ProcessLifecycleOwner posts its ON_STOP after a delay, so the clock must move before the
        // flag drops.
        screen.pause().stop()
        TestApp.idle(1)
        assertEquals(false, GlobalApplication.isForeground)
    }
}
