package app.core

import android.media.MediaPlayer
import android.media.SoundPool
import android.os.Handler
import android.os.Looper

// MediaPlayer path: the prepared sound starts and is reported as started.
class SoundPreparedListener(private val manager: SoundManager) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        mp.start()
        manager.listener.onSoundEvent(manager.queue[0].uri, 1)
    }
}

class SoundCompletionListener(private val manager: SoundManager) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        manager.finishCurrent()
    }
}

class SoundErrorListener(private val manager: SoundManager) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        manager.finishCurrent()
        return true
    }
}

// SoundPool path: plays the loaded sample, reports event 1, and event 2 once its duration has passed.
class SoundLoadCompleteListener(private val manager: SoundManager, private val durationMs: Long) :
    SoundPool.OnLoadCompleteListener {
    override fun onLoadComplete(soundPool: SoundPool, sampleId: Int, status: Int) {
        if (status != 0) {
            manager.finishCurrent()
            return
        }
        val item = manager.queue[0]
        soundPool.play(sampleId, 1f, 1f, 1, 0, 1f)
        manager.listener.onSoundEvent(item.uri, 1)
        // A sound dropped meanwhile (reload, purge) must not end the one playing now.
        Handler(Looper.getMainLooper()).postDelayed({ if (manager.queue.firstOrNull() === item) manager.finishCurrent() }, durationMs)
    }
}
