/*
 * Checks the rooted path: confirming the root-check dialog must open a rooting-error dialog and
 * start no other screen. Only that error's OK button finishes the activity.
 */
package com.belreren.posboss

import android.app.AlertDialog.BUTTON_POSITIVE
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// Runs with the machine's PATH, where RootBeer finds `su`: a rooted device.
@RunWith(RobolectricTestRunner::class)
class MainActivityRootedTest {
    @Test
    fun confirmedRootCheckShowsRootingErrorWhoseOkEndsTheApp() {
        TestApp.resetProcess()
        val activity = TestApp.launch().get()
        // The positive button on the root-check dialog starts the device check, which here finds
        // root.
        TestApp.click(TestApp.dialogs().first(), BUTTON_POSITIVE)
        val error = TestApp.topDialog()
        assertEquals(activity.getString(R.string.rooting_error), TestApp.message(error))
        // Drains every activity started so far; none may name a component, so no tutorial or other
        // screen was opened.
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }.none { it.component != null })
        // Still not finishing while the error dialog waits, so only the user's OK ends the app.
        assertFalse(activity.isFinishing)
        TestApp.click(error, BUTTON_POSITIVE)
        assertTrue(activity.isFinishing)
    }
}
