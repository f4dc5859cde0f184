/*
 * Fetches the Firebase Cloud Messaging registration token asynchronously and hands it to a
 * TokenCallback; if the task fails, the callback is never called.
 */
package app.core

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging

class FcmTokenHelper {

    object FcmTokenFetcher {
        fun fetchToken(context: Context, callback: TokenCallback) {
            FirebaseMessaging
                .getInstance()
                .token
                .addOnCompleteListener { task -> if (task.isSuccessful) callback.onToken(task.result) }
        }
    }
    interface TokenCallback {
        fun onToken(token: String)
    }
}
