/*
 * Hands a received broadcast Intent to the receiver's listener on a new thread instead of the
 * thread that received it.
 */
package app.core

import android.content.Intent

class BroadcastDeliveryThread(
    private val intent: Intent,
    private val receiver: LocalBroadcastReceiver
) : Thread() {
    override fun run() {
        val action = intent.action
        val uri = intent.toUri(Intent.URI_INTENT_SCHEME)
        receiver.listener.onBroadcast(intent)
    }
}
