package app.util

import android.content.Context
import util.NetworkUtil

class ActivityChecker {
    companion object {
        // The one network check, under the name MainActivityTask uses.
        fun check(context: Context): Boolean = NetworkUtil.isNetworkAvailable(context)
    }
}
