/*
 * Checks the cold start from the package's launcher intent. The intent must resolve to
 * MainActivity, the process must run GlobalApplication, and the new screen must load exactly one
 * page, the local order page. The first dialog shown must carry the root-check text.
 */
package com.belreren.posboss

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherStartsMainScreenWithPageAndRootCheck() {
        TestApp.resetProcess()
        // The `!!` makes a missing launcher entry for this package fail the test here instead of
        // later.
        val launcher = RuntimeEnvironment.getApplication().packageManager
            .getLaunchIntentForPackage("com.belreren.posboss")!!
        val activity = TestApp.launch(launcher).get()

        assertTrue(RuntimeEnvironment.getApplication() is GlobalApplication)
        assertEquals(MainActivity::class.java.name, launcher.component!!.className)
        // A list of exactly one URL, so any second page load during start-up also fails this
        // check.
        assertEquals(listOf("http://localhost/order"), TestApp.pages(activity))
        // Only the first dialog is read, so the root check must be the first dialog opened at
        // launch.
        assertEquals(activity.getString(R.string.root_check), TestApp.message(TestApp.dialogs().first()))
    }
}
