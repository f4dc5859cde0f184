/*
 * Covers what MainActivity does from launch onward. It checks the root-check confirmation with its
 * network and first-run tutorial steps, the choice of the first page, and push intents turned into
 * page scripts. It also checks the notification-permission request, the audio alerts, back-key
 * handling, keypad scripts, token reporting and recovery after the network is lost. Each test
 * starts from a reset process. Dialogs are driven through TestApp, and outcomes are read from the
 * page URLs and scripts it records for the activity.
 */
package com.belreren.posboss

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.AlertDialog.BUTTON_POSITIVE
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.media.AudioManager
import android.net.ConnectivityManager
import android.provider.Settings
import android.view.View
import app.core.PrefsManager
import app.jsbridge.JSParams
import app.jsbridge.JSPush
import com.belreren.posboss.tutorial.TutorialActivity1
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use fetches the ConnectivityManager whose shadow the tests change.
     */
    private val cm get() = app.getSystemService(ConnectivityManager::class.java)
    private fun s(id: Int) = app.getString(id)
    /**
     * Picks the dialog by its message rather than its position, so it works even when an audio
     * alert sits on top.
     */
    private fun confirmRootCheck() =
        TestApp.click(TestApp.dialogs().first { TestApp.message(it) == s(R.string.root_check) }, BUTTON_POSITIVE)

    /**
     * Pulls every queued started activity; each call consumes them, so a later call sees only
     * activities started since.
     */
    private fun tutorialStarted() = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        .any { it.component?.className == TutorialActivity1::class.java.name }

    @Before fun reset() = TestApp.resetProcess()

    @Test
    fun offlineConfirmKeepsNetworkPopupUntilRetryFindsNetwork() {
        val activity = TestApp.launch().get()
        val online = cm.activeNetworkInfo
        // Network info is removed after launch but before confirming, so the offline check happens
        // at confirmation.
        shadowOf(cm).setActiveNetworkInfo(null)
        confirmRootCheck()
        val popup = activity.popupDialog!!
        assertSame(popup, TestApp.topDialog())
        assertFalse(tutorialStarted())
        // Retry while offline: a network-error toast appears and the popup stays open.
        TestApp.click(popup, BUTTON_POSITIVE)
        assertEquals(s(R.string.network_error), ShadowToast.getTextOfLatestToast())
        assertTrue(popup.isShowing)
        // The saved network info is put back, so the next retry finds a network, dismisses the
        // popup and clears `popupDialog`.
        shadowOf(cm).setActiveNetworkInfo(online)
        TestApp.click(popup, BUTTON_POSITIVE)
        assertFalse(popup.isShowing)
        assertNull(activity.popupDialog)
    }

    @Test
    fun firstRunConfirmStartsTutorialOnceAndSavesGuide() {
        TestApp.launch()
        confirmRootCheck()
        assertTrue(tutorialStarted())
        val guide = PrefsManager.getString("guide", "")
        assertTrue(guide.isNotEmpty())
        TestApp.launch()
        confirmRootCheck()
        assertFalse(tutorialStarted())
        assertEquals(guide, PrefsManager.getString("guide", ""))
    }

    @Test
    fun pageIsSavedWebpageOrLoginUrlOnceAfterLogout() {
        // A saved "webpage" is loaded as is. After logout is set to "Y", the next launch loads the
        // login page on the same host instead and resets logout to "N", so this happens only once.
        PrefsManager.putString("webpage", "http://127.0.0.1/shop/order")
        assertEquals(listOf("http://127.0.0.1/shop/order"), TestApp.pages(TestApp.launch().get()))
        PrefsManager.putString("logout", "Y")
        assertEquals(listOf("http://127.0.0.1/login"), TestApp.pages(TestApp.launch().get()))
        assertEquals("N", PrefsManager.getString("logout", ""))
    }

    @Test
    fun pushIntentSendsOrderAndEventScriptsAndLoadsItsUrl() {
        // An order push whose waiting fields are null. It must become `orderStatusPush` with the
        // params' Gson JSON in single quotes, plus the event call `onEv("7")`, and its webViewUrl
        // is loaded.
        val order = JSParams("NEW", "d", "1", "c", "2", null, null)
        val push = JSPush(params = order, webViewUrl = "http://127.0.0.1/o/1", eventName = "onEv", eventParam = "7")
        val c = TestApp.launch(Intent(app, MainActivity::class.java).putExtra("push", push))
        val activity = c.get()
        assertEquals(listOf("http://127.0.0.1/o/1"), TestApp.pages(activity))
        assertTrue(TestApp.scripts(activity).containsAll(listOf("orderStatusPush('${Gson().toJson(order)}')", "onEv(\"7\")")))
        // With waiting status and number set, the same push type delivered through onNewIntent
        // becomes `waitingStatusPush` instead.
        val waiting = JSParams("NEW", "d", "1", "c", "2", "WAIT", "3")
        c.newIntent(Intent().putExtra("push", JSPush(params = waiting)))
        TestApp.idle()
        assertTrue(TestApp.scripts(activity).contains("waitingStatusPush('${Gson().toJson(waiting)}')"))
        // a push without a link still opens the shop's page
        val plain = TestApp.launch(Intent(app, MainActivity::class.java).putExtra("push", JSPush(params = order))).get()
        assertEquals(listOf(s(R.string.webpage_real)), TestApp.pages(plain))
    }

    @Test
    fun notificationPermissionAskedAndDenialAlertOpensSettings() {
        val activity = TestApp.launch().get()
        val asked = shadowOf(activity).lastRequestedPermission
        // The notification permission is requested at launch with request code 23.
        assertEquals(23, asked.requestCode)
        assertArrayEquals(arrayOf(POST_NOTIFICATIONS), asked.requestedPermissions)
        // The denial is delivered by hand. OK on the resulting alert must open the
        // app-notification settings for this package.
        activity.onRequestPermissionsResult(23, arrayOf(POST_NOTIFICATIONS), intArrayOf(PERMISSION_DENIED))
        val alert = TestApp.topDialog()
        assertEquals(s(R.string.popup_permission_push_error), TestApp.message(alert))
        TestApp.click(alert, BUTTON_POSITIVE)
        val settings = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.action == Settings.ACTION_APP_NOTIFICATION_SETTINGS }
        assertEquals(app.packageName, settings.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        // Once the permission is granted, a fresh launch requests nothing.
        assertNull(shadowOf(TestApp.launch().get()).lastRequestedPermission)
    }

    /**
     * The activity is built but not set up, so the ringer mode and notification volume are in
     * place before its start-up checks run. The message of the dialog then on top is returned.
     */
    private fun topMessageWith(ringer: Int, volume: Int): String? {
        val c = Robolectric.buildActivity(MainActivity::class.java)
        c.get().getSystemService(AudioManager::class.java).run {
            ringerMode = ringer
            setStreamVolume(AudioManager.STREAM_NOTIFICATION, volume, 0)
        }
        c.setup()
        return TestApp.message(TestApp.topDialog())
    }

    @Test
    fun silentRingerAndZeroNotificationVolumeAlerts() {
        // Trace: a silent ringer at volume 7 gives the silent alert, and a normal ringer at volume
        // 0 gives the zero-volume alert. A normal ringer at volume 7 gives no audio alert, so the
        // root check is on top.
        assertEquals(s(R.string.dialog_audio_silent_text), topMessageWith(AudioManager.RINGER_MODE_SILENT, 7))
        assertEquals(s(R.string.dialog_audio_volume_zero_text), topMessageWith(AudioManager.RINGER_MODE_NORMAL, 0))
        assertEquals(s(R.string.root_check), topMessageWith(AudioManager.RINGER_MODE_NORMAL, 7))
        // On the media channel, a zero notification volume raises no alert.
        PrefsManager.putString("audioChannelType", "media")
        assertEquals(s(R.string.root_check), topMessageWith(AudioManager.RINGER_MODE_NORMAL, 0))
    }

    @Test
    fun backKeyGoesBackInPageElseExitsOnSecondPressWithinTwoSeconds() {
        val activity = TestApp.launch().get()
        // Each press goes through the back dispatcher and then idles, so posted work runs before
        // the checks.
        val back = { activity.onBackPressedDispatcher.onBackPressed(); TestApp.idle() }
        // While the page has history, back only tells the page through `androidBackKey()`.
        shadowOf(TestApp.webView(activity)).setCanGoBack(true)
        back()
        assertEquals("androidBackKey()", TestApp.scripts(activity).last())
        shadowOf(TestApp.webView(activity)).setCanGoBack(false)
        TestApp.idle(3) // the device has been up for a while
        // No page history: the first press only shows the exit toast. After 3 s the two-second
        // window has passed, so the next press toasts again instead of exiting, and an immediate
        // third press finishes the activity.
        back()
        assertEquals(s(R.string.exit_confirm), ShadowToast.getTextOfLatestToast())
        TestApp.idle(3)
        back()
        assertFalse(activity.isFinishing)
        back()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun keypadOpenAndClosedScripts() {
        val activity = TestApp.launch().get()
        val content = activity.findViewById<View>(android.R.id.content)
        val height = activity.window.decorView.height
        // Resizes the content view to height h and fires a global layout, then idles so the script
        // calls run.
        val layout = { h: Int ->
            content.layout(0, 0, content.width, h)
            activity.binding.root.viewTreeObserver.dispatchOnGlobalLayout()
            TestApp.idle()
        }
        // Full height before any keypad has opened must not send `keypadClosed()`.
        layout(height)
        assertFalse(TestApp.scripts(activity).contains("keypadClosed()"))
        layout(height / 2)
        assertEquals("keypadOpen()", TestApp.scripts(activity).last())
        layout(height)
        assertEquals("keypadClosed()", TestApp.scripts(activity).last())
    }

    @Test
    fun tokenStoredAtStartIsSentOnEveryResume() {
        // The Firebase token is already stored under "fcm_token" before any screen starts.
        val token = FirebaseMessaging.getInstance().token.result
        assertEquals(token, PrefsManager.getString("fcm_token", ""))
        val c = TestApp.launch()
        assertTrue(GlobalApplication.isActive)
        // The first resume and this second one each send `ftmActived` with the token, giving a
        // count of 2.
        c.pause().resume()
        TestApp.idle()
        assertEquals(2, TestApp.scripts(c.get()).count { it == "ftmActived('$token')" })
    }

    @Test
    fun networkLostReloadsPageAndBackDismissesPopup() {
        val activity = TestApp.launch().get()
        // Exactly one network callback is registered by the activity.
        val callback = shadowOf(cm).networkCallbacks.single()
        val net = ShadowNetwork.newInstance(1)
        val online = cm.activeNetworkInfo
        // With no network, onLost leads to one page reload within a second.
        shadowOf(cm).setActiveNetworkInfo(null)
        callback.onLost(net)
        TestApp.idle(1)
        assertEquals(1, shadowOf(TestApp.webView(activity)).reloadInvocations)
        // onAvailable while the active network info is still null opens the network popup. Once
        // the info is restored, the next onAvailable dismisses it and clears `popupDialog`.
        callback.onAvailable(net)
        TestApp.idle()
        val popup = activity.popupDialog!!
        assertTrue(popup.isShowing)
        shadowOf(cm).setActiveNetworkInfo(online)
        callback.onAvailable(net)
        TestApp.idle()
        assertFalse(popup.isShowing)
        assertNull(activity.popupDialog)
    }
}
