package com.belreren.posboss

import android.media.AudioAttributes
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import app.core.PrefsManager
import app.core.SoundManager
import app.sound.SoundQueue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.util.ReflectionHelpers

// SoundQueue orders the alert sounds; SoundManager plays its head through SoundPool.
@RunWith(RobolectricTestRunner::class)
class SoundQueueTest {
    private val ctx get() = RuntimeEnvironment.getApplication()
    private val q get() = SoundQueue.getInstance()
    private val sm get() = SoundManager.getInstance(ctx)
    private val pool get() = shadowOf(sm.soundPool)
    private val A = R.raw.one
    private val B = R.raw.baemin
    private val C = R.raw.cook_start
    private val D = R.raw.delivery_cancel
    private val E = R.raw.waiting

    @Before fun reset() = TestApp.resetProcess()

    // Queues a raw sound by the URI PushService builds; no duration metadata when ms is null.
    private fun add(res: Int, topic: String, channel: String = "c", repeat: Int = 1, ms: String? = "400") {
        val uri = "android.resource://com.belreren.posboss/raw/$res"
        if (ms != null) ShadowMediaMetadataRetriever.addMetadata(uri, METADATA_KEY_DURATION, ms)
        q.enqueue(ctx, uri, repeat, channel, topic)
    }

    private fun queued() = q.getQueue().map { it.filepath.substringAfterLast('/').toInt() }
    private fun played(vararg res: Int) = res.filter { pool.wasResourcePlayed(it) }
    private fun usage() = ReflectionHelpers.getField<AudioAttributes>(sm.soundPool, "mAttributes").usage

    @Test fun playsInPriorityOrderAndReportsStartAndEnd() {
        add(A, "orderReceive")
        add(D, "deliveryCancel")
        add(C, "cookStart")
        val head = q.getQueue()[0]
        assertEquals(0L, head.startedAt)
        pool.notifyResourceLoaded(A, true)
        assertEquals(listOf(A), played(A, C, D))
        assertTrue(head.startedAt > 0)
        TestApp.idle(1) // A's 400 ms have passed: it ends and C is loaded at once
        assertTrue(head.finishedAt >= head.startedAt)
        assertEquals(listOf(C, D), queued())
        pool.notifyResourceLoaded(C, true)
        assertEquals(listOf(A, C), played(A, C, D))
        TestApp.idle(1)
        pool.notifyResourceLoaded(D, true)
        assertEquals(listOf(A, C, D), played(A, C, D))
        TestApp.idle(1)
        assertTrue(q.getQueue().isEmpty() && sm.queue.isEmpty())
    }

    @Test fun headStaysRestSortedRepeatsAtTailSameChannelOrderDropped() {
        add(A, "newTopic") // unknown topic, priority 1000: plays, so it stays the head
        add(D, "deliveryCancel")
        add(C, "cookStart", repeat = 2)
        assertEquals(listOf(A, C, D, C), queued())
        add(B, "orderReceive", channel = "b")
        assertEquals(listOf(A, B, C, C, D), queued())
        add(R.raw.naver, "orderReceive", repeat = 3) // an order on the channel playing: dropped
        add(E, "cookStart") // not an order: kept on the same channel
        assertEquals(listOf(A, B, C, C, E, D), queued())
        assertEquals(listOf(1000, 1, 2, 2, 2, 4), q.getQueue().map { it.priority })
        assertEquals(1, sm.queue.size)
    }

    @Test fun emptyPathAndStalePurge() {
        add(A, "cookStart") // plays; its load never completes
        add(C, "deliveryCancel")
        age(q.getQueue()[1])
        q.enqueue(ctx, "", 2, "c", "cookStart") // queues nothing, purges nothing
        assertEquals(listOf(A, C), queued())
        add(D, "deliveryAllocate") // C, waiting 61 s, is purged; the head stays
        assertEquals(listOf(A, D), queued())
        q.getQueue()[0].startedAt = System.currentTimeMillis() - 16_000 // playing for 16 s
        age(q.getQueue()[1])
        add(B, "orderReceive", channel = "b") // both purged: the new sound plays
        assertEquals(listOf(B), queued())
        pool.notifyResourceLoaded(B, true)
        assertEquals(listOf(B), played(A, B))
    }

    // createdAt is a val stamped with the wall clock, which Robolectric does not move.
    private fun age(item: SoundQueue.QueueItem) = SoundQueue.QueueItem::class.java.getDeclaredField("createdAt")
        .run { isAccessible = true; setLong(item, item.createdAt - 61_000) }

    @Test fun stalledQueueResetsPlayerAndPlaysNewSound() {
        add(E, "cookStart", repeat = 2, ms = null) // fails at once; its copy stays, not playing
        assertEquals(listOf(E), queued())
        assertFalse(q.getQueue()[0].playing)
        val old = sm.soundPool
        add(B, "orderReceive")
        assertEquals(listOf(B), queued())
        assertNotSame(old, sm.soundPool)
        pool.notifyResourceLoaded(B, true)
        assertEquals(listOf(B), played(B, E))
    }

    @Test fun missingDurationFinishesAtOnceAndMovesOn() {
        add(A, "cookStart")
        add(E, "deliveryAllocate", ms = null)
        add(D, "deliveryCancel")
        pool.notifyResourceLoaded(A, true)
        TestApp.idle(1)
        assertEquals(listOf(D), queued())
        pool.notifyResourceLoaded(D, true)
        assertEquals(listOf(A, D), played(A, D, E))
    }

    @Test fun oneSecondGapBetweenTwoOrders() {
        add(A, "orderReceive", channel = "a")
        add(B, "orderReceive", channel = "b")
        pool.notifyResourceLoaded(A, true)
        TestApp.idle(1) // A ended at 0.4 s; B is due 1 s later
        assertEquals(listOf(B), queued())
        assertTrue(sm.queue.isEmpty())
        TestApp.idle(1)
        pool.notifyResourceLoaded(B, true)
        assertEquals(listOf(A, B), played(A, B))
    }

    @Test fun channelSwitchDropsPendingAndRebuildsPool() {
        assertEquals(AudioAttributes.USAGE_NOTIFICATION, usage())
        add(A, "cookStart")
        add(C, "deliveryCancel")
        pool.notifyResourceLoaded(A, true) // A plays, its end due in 0.4 s
        val old = sm.soundPool
        PrefsManager.putString("audioChannelType", "media")
        SoundQueue.clear()
        sm.reload()
        assertTrue(q.getQueue().isEmpty() && sm.queue.isEmpty())
        assertNotSame(old, sm.soundPool)
        assertEquals(AudioAttributes.USAGE_MEDIA, usage())
        add(B, "orderReceive", ms = "5000")
        pool.notifyResourceLoaded(B, true)
        TestApp.idle(1) // the dropped A's end does not end B
        assertEquals(listOf(B), queued())
        assertEquals(0L, q.getQueue()[0].finishedAt)
        PrefsManager.putString("audioChannelType", "notification")
        SoundQueue.clear()
        sm.reload()
        assertEquals(AudioAttributes.USAGE_NOTIFICATION, usage())
    }
}
