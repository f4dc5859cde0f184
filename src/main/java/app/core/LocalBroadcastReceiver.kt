/*
 * Sends and receives in-process broadcasts through LocalBroadcastManager. A receiver accepts only
 * intents whose action equals one of two names built from app info, and passes each match to its
 * listener on a fresh thread.
 */
package app.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.util.AppInfo

class LocalBroadcastReceiver(val appContext: Context) : BroadcastReceiver() {

    companion object BroadcastDispatcher {
        fun dispatch(context: Context, intent: Intent) {
            // A throwaway receiver is built only to reach appContext; it is never registered.
            val receiver = LocalBroadcastReceiver(context)
            LocalBroadcastManager.getInstance(receiver.appContext).sendBroadcast(intent)
        }
    }

    // MainActivity's names for the context and the action it registers for (the one PushService sends).
    val context: Context get() = appContext
    val action: String get() = actionPrefix

    private var defaultAction: String = ""
    var actionPrefix: String = ""

    /**
     * Must be assigned before the first matching broadcast arrives, or the delivery thread fails
     * when it reads it.
     */
    lateinit var listener: OnBroadcastListener
    interface OnBroadcastListener {
        fun onBroadcast(intent: Intent)
    }

    init {
        // actionPrefix is the app id with a fixed suffix appended, and it is exactly the string
        // that action returns.
        actionPrefix = AppInfo.appId(appContext) + "x86"
        defaultAction = AppInfo.actionName(appContext)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        // A null intent gives a null action, which equals neither name, so the !! below cannot
        // throw.
        if (action == actionPrefix || action == defaultAction) {
            BroadcastDeliveryThread(intent!!, this).start()
        }
    }
}
