/*
 * Feeds PushService its message and new-token intents and checks every outcome. In the background,
 * a message becomes a notification and order sounds join the SoundQueue. In the foreground, order
 * sounds are queued without a notification. Data reaches the page as scripts while the screen is
 * active, logout finishes the screen, and token changes are stored and sent to the page. Each push
 * starts the service, idles, and waits for any broadcast delivery thread, so the checks see the
 * final state.
 */
package com.belreren.posboss

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.provider.Settings
import app.core.BroadcastDeliveryThread
import app.core.PrefsManager
import app.sound.SoundQueue
import com.google.gson.GsonBuilder
import com.google.gson.Strictness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaMetadataRetriever

@RunWith(RobolectricTestRunner::class)
class PushServiceTest {
    /**
     * The intent action for a new token, which the service handles separately from messages.
     */
    private val TOKEN = "com.google.firebase.messaging.NEW_TOKEN"
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A BAEMIN order's params. Other tests derive variants from it by replacing text.
     */
    private val order = """{"orderStatus":"orderReceive","orderChannelDetail":"BAEMIN1","unidomOrderNo":"u1","orderChannel":"BAEMIN","channelOrderNo":"c1"}"""

    @Before
    fun setUp() {
        TestApp.resetProcess()
        // sounds with a length, so that they stay queued while they play
        for (id in listOf(R.raw.baemin, R.raw.defaultsound, R.raw.cpeats))
            ShadowMediaMetadataRetriever.addMetadata(raw(id), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000")
    }

    /**
     * Builds the notification JSON, adding "sound" and "image" only when they are given.
     */
    private fun note(title: String, sound: String? = null, image: String? = null) =
        """{"title":"$title","body":"2 items"${sound?.let { ",\"sound\":\"$it\"" } ?: ""}${image?.let { ",\"image\":\"$it\"" } ?: ""}}"""

    /**
     * Every extra is a string, as in a real data message. The service is created and given one
     * start command.
     */
    private fun push(vararg data: Pair<String, String>, action: String = "com.google.firebase.MESSAGING_EVENT") {
        val intent = Intent(action)
        data.forEach { intent.putExtra(it.first, it.second) }
        Robolectric.buildService(PushService::class.java, intent).create().startCommand(0, 1)
        TestApp.idle()
        // lets the broadcast's delivery thread finish
        Thread.getAllStackTraces().keys.filterIsInstance<BroadcastDeliveryThread>().forEach { it.join(5000) }
        TestApp.idle()
    }

    private fun notifications(): List<Notification> =
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun queued() = SoundQueue.getInstance().getQueue().map { Triple(it.priority, it.filepath, it.channel) }

    private fun icon(id: Int) = BitmapFactory.decodeResource(app.resources, id)

    private fun raw(id: Int) = "android.resource://com.belreren.posboss/raw/$id"

    @Test
    fun backgroundOrderIsNotifiedQueuedAndOpensPage() {
        // After the reset the app is in the background, so the message is shown as a notification
        // and its sound is queued.
        push("notification" to note("New order", "baemin.wav", "ic_baemin.png"), "params" to order,
            "sound" to "true", "soundRepeatCount" to "2")

        val n = notifications().single()
        assertEquals(app.getString(R.string.notification_channel_id), n.channelId)
        assertEquals(R.drawable.ic_mate_noti, n.smallIcon.resId)
        assertEquals("Order Manager", n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("New order", n.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("2 items", n.extras.getString(Notification.EXTRA_SUB_TEXT))
        assertTrue(icon(R.drawable.ic_baemin).sameAs(n.getLargeIcon().bitmap))
        // soundRepeatCount 2 gives two items at priority 1 with the baemin sound, under the
        // orderChannelDetail "BAEMIN1".
        assertEquals(List(2) { Triple(1, raw(R.raw.baemin), "BAEMIN1") }, queued())
        // The tap intent opens MainActivity, which sends the params text unchanged in
        // `orderStatusPush`.
        val tap = shadowOf(n.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        val activity = TestApp.launch(tap).get()
        assertTrue("orderStatusPush('$order')" in TestApp.scripts(activity))
    }

    @Test
    fun backgroundLinkIsNotifiedAndOpensThatPage() {
        val link = "http://localhost:8080/notice/7"
        // The link travels under an empty key. Opening the notification loads it and clears the
        // history.
        push("notification" to note("Notice"), "" to link)
        val activity = TestApp.launch(shadowOf(notifications().single().contentIntent).savedIntent).get()
        assertEquals(link, TestApp.pages(activity).last())
        assertTrue(shadowOf(TestApp.webView(activity)).wasClearHistoryCalled())
    }

    @Test
    fun backgroundDefaultSoundIconAndSilence() {
        // Replacing BAEMIN turns both channel fields to COUPANG. An unknown image then gives the
        // new-channel icon, and the default sound is queued under "COUPANG".
        val coupang = order.replace("BAEMIN", "COUPANG")
        push("notification" to note("A", image = "other.png"), "params" to coupang, "sound" to "true")
        assertTrue(icon(R.drawable.ic_new_channel).sameAs(notifications().last().getLargeIcon().bitmap))
        assertEquals(listOf(Triple(1, raw(R.raw.defaultsound), "COUPANG")), queued())

        SoundQueue.clear()
        // sound "false" queues nothing, and with no image there is no large icon.
        push("notification" to note("B", "baemin.wav"), "params" to order, "sound" to "false")
        assertEquals(null, notifications().last().getLargeIcon())
        assertEquals(listOf<Any>(), queued())
        // a message whose logout is empty: plain notification, no sound, logout pref reset
        PrefsManager.putString("logout", "Y")
        push("notification" to note("C", "baemin.wav"), "params" to order, "sound" to "true", "logout" to "")
        assertEquals("C", notifications().last().extras.getString(Notification.EXTRA_TEXT))
        assertEquals(listOf<Any>(), queued())
        assertEquals("", PrefsManager.getString("logout", "-"))
    }

    @Test
    fun foregroundOrderIsQueuedNotNotified() {
        // Foreground: the order sound is queued, but no notification is posted.
        TestApp.launch()
        GlobalApplication.isForeground = true // ProcessLifecycleOwner's count outlives a test
        push("notification" to note("New order", "cpeats.wav"), "params" to order, "sound" to "true")
        assertEquals(listOf<Any>(), notifications())
        assertEquals(listOf(Triple(1, raw(R.raw.cpeats), "BAEMIN1")), queued())

        SoundQueue.clear()
        // A message with an empty logout is posted as a notification even in the foreground and
        // queues no sound.
        push("notification" to note("Notice", "cpeats.wav"), "params" to order, "sound" to "true", "logout" to "")
        assertEquals("Notice", notifications().single().extras.getString(Notification.EXTRA_TEXT))
        assertEquals(listOf<Any>(), queued())
    }

    @Test
    fun broadcastReachesPage() {
        val activity = TestApp.launch().get()
        val before = TestApp.scripts(activity).size
        // Apostrophes in the text test that each script argument stays one intact literal.
        val named = order.replace("u1", "O'Neil's")
        val waiting = """{"orderStatus":"w","waitingStatus":"CALL"}"""
        push("params" to named)
        push("params" to waiting)
        push("eventName" to "storeUpdate", "eventParam" to "p1")
        val scripts = TestApp.scripts(activity).drop(before)
        // The three scripts arrive in the order of the pushes, each named by its kind: order,
        // waiting or event name.
        assertEquals(listOf("orderStatusPush", "waitingStatusPush", "storeUpdate"), scripts.map { it.substringBefore("(") })
        // each argument is one string literal (in either quotes) holding the message's text
        val literal = GsonBuilder().setStrictness(Strictness.LENIENT).create()
        assertEquals(listOf(named, waiting, "p1"),
            scripts.map { literal.fromJson(it.substringAfter("(").removeSuffix(")"), String::class.java) })
    }

    @Test
    fun logoutFinishesScreen() {
        val activity = TestApp.launch().get()
        PrefsManager.putString("logout", "Y")
        // A logout message finishes the open screen and resets the logout pref from "Y" to "N".
        push("logout" to "Y")
        assertTrue(activity.isFinishing)
        assertEquals("N", PrefsManager.getString("logout", ""))
    }

    @Test
    fun inactiveScreenAndOtherMessagesReachNoPage() {
        val activity = TestApp.launch().get()
        val before = TestApp.scripts(activity)
        // While inactive, neither the order nor the event reaches the page.
        GlobalApplication.isActive = false
        push("params" to order, "eventName" to "storeUpdate", "eventParam" to "p1")
        GlobalApplication.isActive = true
        // A notification alone sends no script; its title is only logged under the tag "Logger".
        push("notification" to note("Hello"), "sound" to "false")
        assertEquals(before, TestApp.scripts(activity))
        assertTrue(ShadowLog.getLogsForTag("Logger").any { "Hello" in it.msg })
    }

    @Test
    fun newTokenIsStoredAndSentToPage() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "dev-1")
        val activity = TestApp.launch().get()
        // A stored token must exist for a new one to replace it.
        PrefsManager.putString("fcm_token", "old")
        push("token" to "new", action = TOKEN)
        assertEquals("new", PrefsManager.getString("fcm_token", ""))
        // The device-info script arrives after the service returns, so the test idles until it
        // shows up rather than for a fixed time.
        assertTrue(TestApp.idleUntil { """changeDeviceInfo('{"fcmToken":"new","deviceId":"android-order-take","deviceUuid":"dev-1"}')""" in TestApp.scripts(activity) })
    }

    @Test
    fun tokenWithoutStoredOneIsIgnored() {
        val activity = TestApp.launch().get()
        // With no stored token, the new one is not saved.
        PrefsManager.putString("fcm_token", "")
        push("token" to "new", action = TOKEN)
        assertEquals("", PrefsManager.getString("fcm_token", ""))
        // A new token equal to the stored one sends no `changeDeviceInfo`.
        PrefsManager.putString("fcm_token", "new")
        push("token" to "new", action = TOKEN)
        assertTrue(TestApp.scripts(activity).none { "changeDeviceInfo" in it })
    }
}
