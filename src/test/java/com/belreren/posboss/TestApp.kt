package com.belreren.posboss

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import app.core.AppContextHolder
import app.core.PrefsManager
import app.core.SoundManager
import app.sound.SoundQueue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

// Starts the app the way Android does (application, startup provider, launcher activity) and
// reads what the screen shows. Shared by the start command (AppStart) and the tests.
object TestApp {

    // The app keeps process-wide singletons; Robolectric makes a new application per test.
    fun resetProcess() {
        for ((owner, field) in listOf(
            PrefsManager::class.java to "instance",
            SoundManager::class.java to "instance",
            SoundQueue::class.java to "INSTANCE",
        )) {
            owner.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        GlobalApplication.isForeground = false
        GlobalApplication.isActive = false
        AppContextHolder.getInstance().appContext = org.robolectric.RuntimeEnvironment.getApplication()
        // androidx.startup and ProcessLifecycleOwner are process-wide too: start them anew for
        // this test's application, as Android does for a new process.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val owner = ProcessLifecycleOwner.get()
        for ((field, value) in listOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true)) {
            owner.javaClass.getDeclaredField(field).apply { isAccessible = true }.set(owner, value)
        }
        (owner.lifecycle as LifecycleRegistry).currentState = Lifecycle.State.CREATED
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.belreren.posboss.androidx-startup")
        idle()
    }

    fun launch(intent: Intent? = null): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idle()
        return controller
    }

    fun idle(seconds: Long = 0) {
        if (seconds > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        else shadowOf(Looper.getMainLooper()).idle()
    }

    // Waits (a few seconds at most) for work from other threads to reach the main looper.
    fun idleUntil(tries: Int = 100, condition: () -> Boolean): Boolean {
        repeat(tries) {
            idle()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    fun webView(activity: MainActivity): WebView = activity.webViewController.webView

    private fun loaded(activity: MainActivity): List<String> =
        org.robolectric.shadow.api.Shadow.extract<RecordingWebView>(webView(activity)).loaded

    // The pages loaded, in order.
    fun pages(activity: MainActivity): List<String> = loaded(activity).filterNot { it.startsWith("javascript:") }

    // The scripts sent to the page, in order.
    fun scripts(activity: MainActivity): List<String> =
        loaded(activity).filter { it.startsWith("javascript:") }.map { it.removePrefix("javascript:") }

    fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    fun topDialog(): Dialog? = dialogs().lastOrNull()

    fun message(dialog: Dialog?): String? =
        (dialog as? AlertDialog)?.let { shadowOf(it).message?.toString() }

    fun click(dialog: Dialog?, which: Int) {
        (dialog as AlertDialog).getButton(which).performClick()
        idle()
    }
}
