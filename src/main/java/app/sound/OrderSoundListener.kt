package app.sound

import android.os.Handler
import android.os.Looper
import com.belreren.posboss.MainActivity

class OrderSoundListener(val activity: MainActivity) : q2.c.a_2, q2.d_2.a_2 {
    /**
     * Only code 1 acts, scheduling MainActivityTask 300 ms later.
     */
    override fun a(i: Int) {
        when (i) {
            1 -> {
                u3.a_2.P(activity)
                Handler(Looper.getMainLooper()).postDelayed(MainActivityTask(activity, 1), 300);
            }
        }
    }

    override fun b() {
        // Clears the activity's popupDialog reference.
        activity.popupDialog = null
    }
}
