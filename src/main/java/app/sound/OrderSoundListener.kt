/*
 * Handles dialog code 1 by calling AppUtils.openChPlay and then posting MainActivityTask to the
 * main looper 300 ms later; other codes do nothing, and dismissal clears activity.popupDialog.
 */
package app.sound

import android.os.Handler
import android.os.Looper
import com.belreren.posboss.MainActivity
import dialog.NetworkErrorDialog
import dialog.RootErrorDialog
import util.AppUtils

class OrderSoundListener(val activity: MainActivity) : RootErrorDialog.Callback, NetworkErrorDialog.Listener {
    override fun onClick(i: Int) {
        when (i) {
            1 -> {
                AppUtils.openChPlay(activity)
                Handler(Looper.getMainLooper()).postDelayed(MainActivityTask(activity, 1), 300);
            }
        }
    }

    override fun onDismiss() {
        activity.popupDialog = null
    }
}
