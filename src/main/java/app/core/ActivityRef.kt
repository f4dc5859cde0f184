package app.core

import android.app.Activity
import android.os.SystemClock
import android.widget.Toast
import com.belreren.posboss.R

class ActivityRef(val activity: Activity) {
    var timestamp: Long = 0

    // True on a second press within two seconds of the first; the first press only tells the user.
    fun onConfirmExit(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - timestamp < 2000) return true
        timestamp = now
        Toast.makeText(activity, R.string.exit_confirm, Toast.LENGTH_SHORT).show()
        return false
    }
}
