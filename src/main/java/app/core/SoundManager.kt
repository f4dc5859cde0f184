/*
 * Plays sounds one at a time from a first-in first-out queue. enqueue starts playback when the
 * queue was empty, and finishCurrent reports the head to the listener, removes it and starts the
 * next. With playerType fixed at 1, sounds go through SoundPool, and its load-complete listener is
 * given the clip's duration. The pool's audio usage comes from the saved audioChannelType
 * preference, and reload clears the queue and rebuilds the pool.
 */
package app.core

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.SoundPool
import android.net.Uri

class SoundManager private constructor(context: Context) {

    interface SoundListener {
        fun onSoundEvent(url: String, event: Int)
    }

    companion object {
        @Volatile private var instance: SoundManager? = null
        /**
         * The context from the first call is kept for the singleton's whole life; contexts passed
         * later are ignored.
         */
        fun getInstance(context: Context): SoundManager {
            return instance ?: synchronized(this) {
                instance ?: SoundManager(context).also { instance = it }
            }
        }
    }

    lateinit var mediaPlayer: MediaPlayer
    lateinit var soundPool: SoundPool
    // SoundQueue's names for mediaPlayer and soundPool.
    var player: MediaPlayer
        @JvmName("mediaPlayer") get() = mediaPlayer
        set(value) { mediaPlayer = value }
    val sp: SoundPool get() = soundPool
    lateinit var listener: SoundListener
    /**
     * Fixed at 1, which selects the SoundPool path in startPlayback and skips the MediaPlayer stop
     * and reset in finishCurrent.
     */
    val playerType = 1
    lateinit var context: Context
    /**
     * The head item is the sound now loading or playing; it stays queued until finishCurrent
     * removes it.
     */
    val queue = ArrayList<SoundItem>()
    class SoundItem(var uri: String)
    init {
        this.context = context
        initSoundPool()
    }
    fun getPlayer() = mediaPlayer
    fun finishCurrent() {
        try {
            if (playerType == 0) {
                mediaPlayer.stop()
                mediaPlayer.reset()
            }
            // Event 2 carries the finished uri before removal; for resource sounds this is the
            // bare digits that startPlayback wrote back.
            listener.onSoundEvent(queue[0].uri, event = 2)
            queue.removeAt(0)
            if (queue.size > 0) startPlayback()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Queues a sound; it plays at once when nothing else is queued, else after the ones before it.
    fun enqueue(uri: String) {
        queue.add(SoundItem(uri))
        if (queue.size == 1) startPlayback()
    }

    // Drops the pending sounds and rebuilds the pool for the saved audio channel type.
    fun reload() {
        queue.clear()
        soundPool.release()
        initSoundPool()
    }

    fun initSoundPool() {
        val audioChannelType = PrefsManager.getString("audioChannelType", "notification")
        // Any saved value other than notification, such as media, selects USAGE_MEDIA.
        val audioAttributes = AudioAttributes.Builder().setUsage(if (audioChannelType.equals("notification")) AudioAttributes.USAGE_NOTIFICATION else AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
        // Up to 8 streams can play at once in this pool.
        val builder = SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(8).build()
        soundPool = builder
    }

    fun startPlayback() {
        try {
            val type = playerType
            if (type == 0) {
                getPlayer().setDataSource(context, Uri.parse(queue[0].uri))
                getPlayer().prepare()
                getPlayer().setOnPreparedListener(SoundPreparedListener(this))
                getPlayer().setOnCompletionListener(SoundCompletionListener(this))
                getPlayer().setOnErrorListener(SoundErrorListener(this))
            } else {
                val uri = Uri.parse(queue[0].uri)
                val metadataRetriever = MediaMetadataRetriever()
                metadataRetriever.setDataSource(context, uri)
                val duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                metadataRetriever.release()
                // Duration metadata is in milliseconds; a missing or non-numeric value throws, and
                // the catch below skips this sound.
                val durationNumber = java.lang.Long.parseLong(duration!!)
                // The listener is set before load is called so that it sees this load complete.
                soundPool.setOnLoadCompleteListener(SoundLoadCompleteListener(this, durationNumber))
                val uri2 = queue[0].uri
                var bl = uri2
                // Keeps the last path segment, so .../raw/12 gives 12 and .../a.mp3 gives a.mp3;
                // an empty segment counts as all digits, makes parseInt throw, and the sound is
                // skipped.
                val end = uri2.lastIndexOf("/") + 1
                bl = bl.substring(end)
                // an all-digit file name is loaded as a resource id
                var isNumber = true
                val len = bl.length
                var i = 0
                while (i < len) {
                    val c = bl[i]
                    if (c < '0' || c > '9') {
                        isNumber = false
                    }
                    i += 1
                }
                if (isNumber) {
                    // The head's uri is replaced by the bare id, and that id is what the listener
                    // later receives.
                    queue[0].uri = bl
                    soundPool.load(context, Integer.parseInt(bl), 1)
                } else {
                    // Otherwise the full uri string is loaded as a file path.
                    soundPool.load(queue[0].uri, 1)
                }
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
            // Any failure skips this sound and moves the queue on to the next one.
            finishCurrent()
        }
    }

}
