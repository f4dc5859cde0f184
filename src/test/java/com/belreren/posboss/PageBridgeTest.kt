/*
 * Drives the JavaScript bridge the page calls, named "foodtech", with JSON requests of the form
 * id, key, param. Answers come back as `callbackFromNative` scripts holding the same key. Each
 * test launches MainActivity with notification permission granted. It sends requests through
 * `send` and reads the last recorded script or the next started activity. The file also covers the
 * review-flow listener, the page's alert and confirm dialogs, link taps, and long presses on the
 * web view.
 */
package com.belreren.posboss

import android.Manifest
import android.app.AlertDialog.BUTTON_NEGATIVE
import android.app.AlertDialog.BUTTON_POSITIVE
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.SoundPool
import android.net.Uri
import android.provider.Settings
import android.webkit.*
import app.core.*
import app.sound.SoundQueue
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.review.*
import com.google.android.play.core.review.testing.FakeReviewManager
import com.google.gson.Gson
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import store.ReviewFlowListener

@RunWith(RobolectricTestRunner::class)
class PageBridgeTest {
    private lateinit var activity: MainActivity
    private val web get() = TestApp.webView(activity)

    @Before
    fun start() {
        TestApp.resetProcess()
        // Granted up front, so the launch makes no permission request that could put a denial
        // alert in the way of the dialogs tested here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        activity = TestApp.launch().get()
    }

    // Sends a request the way the page does, and idles.
    private fun send(type: String, vararg param: Pair<String, String>) {
        // The request JSON: the type in "id", a fixed key "k", and the given pairs as a string map
        // in "param".
        val json = Gson().toJson(mapOf("id" to type, "key" to "k", "param" to mapOf(*param)))
        (shadowOf(web).getJavascriptInterface("foodtech") as MainActivity.WebViewBridge).sendNative(json)
        TestApp.idle()
    }

    private fun answer() = TestApp.scripts(activity).last()
    /**
     * The expected answer: the key "k" and the result as raw JSON, for example `result("\"t1\"")`
     * for the string t1.
     */
    private fun result(r: String) = "callbackFromNative('{\"key\":\"k\",\"result\":$r}')"
    private fun started() = shadowOf(activity).nextStartedActivity
    private fun assertView(url: String) = started().let {
        assertEquals(Intent.ACTION_VIEW, it.action)
        assertEquals(Uri.parse(url), it.data)
    }

    @Test
    fun accessTokenFromOrderOwnerPrefs() {
        // With nothing stored, the answer is an empty string; after "accessToken" is written to
        // the "order_owner" prefs, that value is returned.
        send("access-token")
        assertEquals(result("\"\""), answer())
        activity.getSharedPreferences("order_owner", Context.MODE_PRIVATE).edit().putString("accessToken", "t1").commit()
        send("access-token")
        assertEquals(result("\"t1\""), answer())
    }

    @Test
    fun deviceInfoAnswersTokenAndDeviceIdAndSavesUuidOnce() {
        // The answer combines the stored FCM token, a fixed deviceId and ANDROID_ID as deviceUuid.
        // The first request saves "uuidx86", and the second must leave it unchanged.
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "dev1")
        val token = PrefsManager.getString("fcm_token", "")
        assertNotEquals("", token)
        send("device-info")
        assertEquals(result("{\"fcmToken\":\"$token\",\"deviceId\":\"android-order-take\",\"deviceUuid\":\"dev1\"}"), answer())
        val uuid = PrefsManager.getString("uuidx86", "")
        assertNotEquals("", uuid)
        send("device-info")
        assertEquals(uuid, PrefsManager.getString("uuidx86", ""))
    }

    @Test
    fun webpageClearsAndLoadsAndSaves() {
        val pages = TestApp.pages(activity)
        // An empty url changes nothing: no new page and no clearView.
        send("webpage", "url" to "")
        assertEquals(pages, TestApp.pages(activity))
        assertFalse(shadowOf(web).wasClearViewCalled())
        val cookies = CookieManager.getInstance()
        // A real url clears the view, the cache and this cookie, loads the url and saves it as
        // "webpage".
        cookies.setCookie("http://localhost/", "a=b")
        send("webpage", "url" to "http://localhost/shop")
        assertEquals("http://localhost/shop", TestApp.pages(activity).last())
        assertTrue(shadowOf(web).wasClearViewCalled() && shadowOf(web).wasClearCacheCalled())
        assertNull(cookies.getCookie("http://localhost/"))
        assertEquals("http://localhost/shop", PrefsManager.getString("webpage", ""))
    }

    @Test
    fun smsContentsSetGetAndSend() {
        // The stored SMS text comes back from get, and send-sms starts a SENDTO intent for the
        // number with that text as "sms_body".
        send("set-sms-contents", "smsContents" to "hello")
        send("get-sms-contents")
        assertEquals(result("\"hello\""), answer())
        send("send-sms", "smsPhoneNumber" to "0101234")
        val sms = started()
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        assertEquals(Uri.parse("smsto:0101234"), sms.data)
        assertEquals("hello", sms.getStringExtra("sms_body"))
    }

    /**
     * Reads SoundPool's private "mAttributes" by reflection to see which audio usage the pool was
     * built with.
     */
    private fun usage(pool: SoundPool) =
        (SoundPool::class.java.getDeclaredField("mAttributes").apply { isAccessible = true }.get(pool) as AudioAttributes).usage

    @Test
    fun audioChannelSetGetReloadsSoundPool() {
        // The default channel is "notification".
        send("get-audio-channel-type")
        assertEquals(result("\"notification\""), answer())
        // Trace: "media" is saved as media and gives USAGE_MEDIA. The unknown "other" is saved as
        // notification and gives USAGE_NOTIFICATION. Each set empties the sound queue and replaces
        // the SoundPool.
        for ((type, saved, use) in listOf(
            Triple("media", "media", AudioAttributes.USAGE_MEDIA),
            Triple("other", "notification", AudioAttributes.USAGE_NOTIFICATION))) {
            // A queued item is added first, so the emptiness check below proves that the set
            // cleared it.
            SoundQueue.getInstance().getQueue().add(SoundQueue.QueueItem(1, "x", "c"))
            val old = SoundManager.getInstance(activity).soundPool
            send("set-audio-channel-type", "channelType" to type)
            send("get-audio-channel-type")
            assertEquals(result("\"$saved\""), answer())
            assertTrue(SoundQueue.getInstance().getQueue().isEmpty())
            val pool = SoundManager.getInstance(activity).soundPool
            assertNotSame(old, pool)
            assertEquals(use, usage(pool))
        }
    }

    @Test
    fun historyClearLoadsWithListenerClearingAt100() {
        val shadow = shadowOf(web)
        // Two history entries, so back navigation is possible before the clear.
        shadow.pushEntryToHistory("a"); shadow.pushEntryToHistory("b")
        val pages = TestApp.pages(activity)
        // With no url, the history is cleared and no page is loaded.
        send("history-clear")
        assertFalse(web.canGoBack())
        assertEquals(pages, TestApp.pages(activity))
        // With a url, the page is loaded and a WebPageListener is attached to the controller.
        send("history-clear", "url" to "http://localhost/x")
        assertEquals("http://localhost/x", TestApp.pages(activity).last())
        val listener = activity.webViewController.listener as WebPageListener
        shadow.pushEntryToHistory("a"); shadow.pushEntryToHistory("b")
        // At progress 50 the history is kept; at 100 it is cleared and the listener detaches
        // itself, so later loads keep their history.
        listener.onLoadProgress(50)
        assertTrue(web.canGoBack())
        listener.onLoadProgress(100)
        assertFalse(web.canGoBack())
        assertNull(activity.webViewController.listener)
    }

    @Test
    fun deviceVersionAndNotificationInfo() {
        // The version name is answered as "1.0.0", and notification info follows the
        // NotificationManager's enabled flag.
        send("device-version")
        assertEquals(result("\"1.0.0\""), answer())
        send("app-notification-info")
        assertEquals(result("true"), answer())
        shadowOf(activity.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        send("app-notification-info")
        assertEquals(result("false"), answer())
    }

    @Test
    fun callBrowserOpensUrl() {
        // An empty url starts nothing; a real one starts an ACTION_VIEW for it.
        send("call-browser", "url" to "")
        assertNull(started())
        send("call-browser", "url" to "http://localhost/b")
        assertView("http://localhost/b")
    }

    @Test
    fun reviewLaunchesNothingWithoutPlayStore() {
        // Five seconds is enough for the review request to complete here without starting any
        // activity.
        send("review")
        TestApp.idle(5)
        assertNull(started())
    }

    @Test
    fun reviewFlowListenerLaunchesFlowOnSuccess() {
        // Wraps FakeReviewManager so the test can see which ReviewInfo is passed to
        // launchReviewFlow.
        val fake = FakeReviewManager(activity)
        var launched: ReviewInfo? = null
        val manager = object : ReviewManager by fake {
            override fun launchReviewFlow(a: android.app.Activity, info: ReviewInfo) =
                fake.launchReviewFlow(a, info).also { launched = info }
        }
        // A failed task must not launch the flow, and a successful one launches it with that
        // task's ReviewInfo.
        ReviewFlowListener(0, manager, activity).onComplete(Tasks.forException(Exception()))
        assertNull(launched)
        val info = fake.requestReviewFlow().result
        ReviewFlowListener(0, manager, activity).onComplete(Tasks.forResult(info))
        assertSame(info, launched)
    }

    /**
     * Shared check for confirm dialogs. Cancel must close the dialog with the given message and
     * start nothing. A second request must show it again, and OK must run `check`.
     */
    private fun dialogOpens(type: String, message: Int, check: () -> Unit) {
        send(type)
        TestApp.click(TestApp.topDialog(), BUTTON_NEGATIVE)
        assertTrue(TestApp.dialogs().none { TestApp.message(it) == activity.getString(message) })
        assertNull(started())
        send(type)
        assertEquals(activity.getString(message), TestApp.message(TestApp.topDialog()))
        TestApp.click(TestApp.topDialog(), BUTTON_POSITIVE)
        check()
    }

    @Test
    fun appStoreDialogOpensStore() = dialogOpens("app-store", R.string.popup_app_update) {
        assertView("market://details?id=com.belreren.posboss")
    }

    @Test
    fun notificationSettingDialogOpensSettings() = dialogOpens("app-notification-setting", R.string.popup_permission_push_body) {
        val it = started()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, it.action)
        assertEquals("com.belreren.posboss", it.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun pageAlertAndConfirmDialogsConfirmResult() {
        val chrome = shadowOf(web).webChromeClient
        val done = ArrayList<Boolean>()
        // Both handlers return true and show the page's message. OK on either dialog confirms its
        // result.
        assertTrue(chrome.onJsAlert(web, "u", "hi", JsResult { done.add(it.result) }))
        assertEquals("hi", TestApp.message(TestApp.topDialog()))
        TestApp.click(TestApp.topDialog(), BUTTON_POSITIVE)
        assertTrue(chrome.onJsConfirm(web, "u", "sure?", JsResult { done.add(it.result) }))
        assertEquals("sure?", TestApp.message(TestApp.topDialog()))
        TestApp.click(TestApp.topDialog(), BUTTON_POSITIVE)
        // cancel on confirm, and back on either dialog, still answer the page's script
        val declined = List(2) { JsResult { done.add(it.result) } }
        // Cancel on a confirm, and back on a confirm, must each cancel that JsResult.
        chrome.onJsConfirm(web, "u", "sure?", declined[0])
        TestApp.click(TestApp.topDialog(), BUTTON_NEGATIVE)
        chrome.onJsConfirm(web, "u", "sure?", declined[1])
        TestApp.topDialog()!!.cancel()
        // Back on an alert answers its script by confirming, which is why `done` ends with three
        // true values: two OKs and this one.
        chrome.onJsAlert(web, "u", "hi", JsResult { done.add(it.result) })
        TestApp.topDialog()!!.cancel()
        TestApp.idle()
        assertTrue(declined.all { shadowOf(it).wasCancelled() })
        assertEquals(listOf(true, true, true), done)
    }

    /**
     * Feeds the web view client a main-frame GET with a user gesture, as a tapped link would.
     */
    private fun tap(url: String) = shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })

    @Test
    fun telLinkOpensDialerAndOtherLinksLoadOnce() {
        // A tel link is handled by starting ACTION_VIEW. Once activities are checked and no dialer
        // exists, the tap is still consumed without error. An http link is loaded exactly once
        // more.
        assertTrue(tap("tel:0101234"))
        assertView("tel:0101234")
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true) // no dialer
        assertTrue(tap("tel:0101234"))
        val pages = TestApp.pages(activity)
        assertTrue(tap("http://localhost/next"))
        assertEquals(pages + "http://localhost/next", TestApp.pages(activity))
    }

    /**
     * The listener must report the long press as consumed, and the view must stay long-clickable.
     */
    @Test
    fun longPressOnPageIsConsumed() {
        // web.performLongClick() needs Chromium's provider, absent in Robolectric
        assertTrue(web.isLongClickable && shadowOf(web).onLongClickListener.onLongClick(web))
    }
}
