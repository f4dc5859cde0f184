package com.belreren.posboss

import android.app.AlertDialog
import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The start command (see README): starts the app in Robolectric as Android starts it and prints
// what the screen shows; -Dstart.confirm=true also confirms the first dialog and prints what follows.
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        TestApp.resetProcess()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage("com.belreren.posboss")
        val activity = TestApp.launch(launcher).get()
        TestApp.idleUntil(40) { false } // lets the version check answer
        println("screen: " + activity.javaClass.simpleName)
        println("page: " + TestApp.pages(activity).lastOrNull())
        TestApp.scripts(activity).forEach { println("script: $it") }
        TestApp.dialogs().forEach { println("dialog: " + TestApp.message(it)) }
        if (System.getProperty("start.confirm") == "true") {
            val rootCheck = TestApp.dialogs().first()
            TestApp.click(rootCheck, AlertDialog.BUTTON_POSITIVE)
            println("after confirming: " + TestApp.message(TestApp.topDialog()))
            shadowOf(activity).nextStartedActivity?.let { println("started: " + it.component?.className) }
        }
    }
}
