/*
 * Keeps an app-wide list of sounds in which index 0 is the sound now playing and the rest wait in
 * order of topic priority. enqueue first purges stale items and adds the new one. It then either
 * re-sorts the new item behind the playing head or, when nothing is playing, resets SoundManager's
 * player and plays the item at once. play registers a SoundManager listener whose end event moves
 * the head into history and starts the next item, so enqueue and that listener both change the
 * same unlocked list.
 */
package app.sound

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.core.SoundManager
import java.util.UUID

class SoundQueue {
    class SoundQueueHolder {
        fun getInstance(): SoundQueue {
            // The volatile INSTANCE is read without the lock, then read again inside it, so two
            // callers racing here still create only one SoundQueue.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: SoundQueue().also {
                    INSTANCE = it
                }
            }
        }
    }

    /**
     * startedAt and finishedAt stay 0 until SoundManager events set them, and enqueue's purge uses
     * these zeros to tell a stuck item from a waiting one.
     */
    class QueueItem(val priority: Int, val filepath: String, val channel: String) {
        val createdAt = System.currentTimeMillis()
        var playing = false
        var startedAt = 0L
        var finishedAt = 0L
        val uuid = UUID.randomUUID()
    }

    companion object {
        @Volatile
        private var INSTANCE: SoundQueue? = null
        val holder = SoundQueueHolder()

        fun getInstance(): SoundQueue = holder.getInstance()

        // Drops every queued sound, the one playing included.
        fun clear() = getInstance().getQueue().clear()

        /**
         * Example: a deliveryCancel (4) queued before an orderReceive (1) ends up behind it once
         * enqueue re-sorts, and any other topic gets 1000, so it sorts after all four.
         */
        fun priorityOf(topic: String): Int {
            return when (topic) { // 우선순위 낮을수록 먼저
                "orderReceive" -> 1
                "cookStart" -> 2
                "deliveryAllocate" -> 3
                "deliveryCancel" -> 4
                else -> 1000
            }
        }
    }

    private val queue = lazy { ArrayList<QueueItem>() }
    /**
     * The end event in play moves finished items here, and this class never removes them.
     */
    private val history = lazy { ArrayList<QueueItem>() }
    fun getQueue(): ArrayList<QueueItem> {
        return queue.value
    }

    fun enqueue(ctx: Context, filepath: String, repeat: Int, channel: String, topic: String) {
        if (TextUtils.isEmpty(filepath)) return

        try {
            if (getQueue().size > 0) {
                val removeList = ArrayList<QueueItem>()
                val curTime = System.currentTimeMillis()

                // Drop items stuck while playing (15 s) or never started (60 s)
                getQueue().forEach { queueItem ->
                    if (queueItem.startedAt != 0L && queueItem.finishedAt == 0L) {
                        val during = curTime - queueItem.startedAt

                        if (during > 15000) {
                            removeList.add(queueItem)
                        }
                    } else if (queueItem.startedAt == 0L && queueItem.finishedAt == 0L) {
                        val during = curTime - queueItem.createdAt

                        if (during > 60000) {
                            removeList.add(queueItem)
                        }
                    }
                }

                // Removal waits until after the scan, because removing inside forEach would make
                // the iterator throw ConcurrentModificationException.
                if (removeList.size > 0) {
                    removeList.forEach {
                        getQueue().remove(it)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val priority = SoundQueue.priorityOf(topic)
        val item = QueueItem(priority, filepath, channel)
        getQueue().add(item)

        var samePlaying = false

        if (getQueue().size > 1) {
            if (getQueue().any { it -> it.playing }) {
                var playingItem: QueueItem? = null

                try {
                    // Relies on the playing item sitting at index 0, and only orderReceive is
                    // compared by channel.
                    playingItem = getQueue()[0]
                    // A new order on the channel that is already playing is dropped
                    samePlaying =
                        when (topic) {
                            "orderReceive" -> if (playingItem.channel == channel) true else false
                            else -> false
                        }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                if (playingItem != null) {
                    try {
                        // A dropped duplicate also skips the repeat copies added at the end of
                        // enqueue.
                        if (samePlaying) {
                            getQueue().remove(item)
                        } else {
                            // The playing head is taken off, the rest are sorted by priority and
                            // then createdAt, and the head is put back first. Example: [A playing
                            // with priority 1, B with 3, new C with 1] becomes [A, C, B].
                            getQueue().removeAt(0)
                            val sorted = getQueue().sortedWith(
                                compareBy<QueueItem>(
                                    { it.priority },
                                    { it.createdAt }
                                )
                            )
                            getQueue().clear()
                            getQueue().addAll(sorted)
                            getQueue().add(0, playingItem)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            } else {
                // Nothing is playing, so leftover items are discarded and the player is rebuilt
                // before the new item starts. It becomes a MediaPlayer on STREAM_MUSIC when
                // playerType is 0, otherwise a fresh SoundPool.
                getQueue().clear()
                getQueue().add(item)
                SoundManager.getInstance(ctx).queue.clear()
                if (SoundManager.getInstance(ctx).playerType == 0) {
                    SoundManager.getInstance(ctx).player.stop()
                    SoundManager.getInstance(ctx).player.reset()
                    SoundManager.getInstance(ctx).player.release()
                    SoundManager.getInstance(ctx).player = MediaPlayer()
                    SoundManager.getInstance(ctx).player.setAudioStreamType(AudioManager.STREAM_MUSIC)
                } else {
                    SoundManager.getInstance(ctx).sp.release()
                    SoundManager.getInstance(ctx).initSoundPool()
                }
                play(ctx, item)
            }
        } else {
            // Alone in the queue: what the player still holds was purged.
            SoundManager.getInstance(ctx).queue.clear()
            play(ctx, item)
        }

        if (samePlaying == false) {
            if (repeat > 1) {
                // Example: repeat 3 appends two more copies, each with its own createdAt and uuid,
                // to the end of the list without sorting.
                for (i in 1..(repeat - 1)) {
                    val repeatItem = QueueItem(priority, filepath, channel)
                    getQueue().add(repeatItem)
                }
            }
        }
    }

    fun play(context: Context, item: QueueItem) {
        item.playing = true

        // Each call replaces SoundManager's listener, so events reach only the listener set by the
        // latest play.
        SoundManager.getInstance(context).listener =
            object : SoundManager.SoundListener {
                override fun onSoundEvent(data: String, event: Int) {
                    when (event) {
                        1 -> {
                            try {
                                // Event 1 stamps the head's start time, which enqueue's 15 s purge
                                // rule reads.
                                getQueue()[0].startedAt = System.currentTimeMillis()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        2 -> {
                            try {
                                val currentItem = getQueue()[0]
                                currentItem.playing = false
                                currentItem.finishedAt = System.currentTimeMillis()
                                history.value.add(currentItem)
                                getQueue().removeAt(0)
                                if(getQueue().size > 0) {
                                    val nextItem = getQueue()[0]
                                    // Between two priority-1 sounds, the next one is marked
                                    // playing and ProviderTask runs one second later. Because it
                                    // is marked playing, an enqueue during that gap re-sorts the
                                    // list instead of resetting the player.
                                    if(nextItem.priority == 1 && currentItem.priority == 1) {
                                        nextItem.playing = true
                                        Handler(Looper.getMainLooper()).postDelayed(ProviderTask(1, this@SoundQueue, context), 1000)
                                    }else {
                                        play(context, getQueue()[0])
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        SoundManager.getInstance(context).enqueue(item.filepath)
    }
}
