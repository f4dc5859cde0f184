package app.core

import android.app.Activity

class ActivityRef(val activity: Activity) {
    var timestamp: Long = 0
}
