/*
 * Wraps one SharedPreferences file named after the app id behind a lazily created singleton; the
 * static helpers write asynchronously with apply and read strings.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import app.util.AppInfo

class PrefsManager(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences(AppInfo.appId(context), Context.MODE_PRIVATE)
    companion object {

        @Volatile private var instance: PrefsManager? = null

        // Needs AppContextHolder.appContext to be set before the first call, or the !! throws.
        fun getInstance(): PrefsManager {
            return instance ?: synchronized(this) {
                instance ?: PrefsManager(
                    AppContextHolder.getInstance().appContext!!
                ).also { instance = it }
            }
        }

        fun putString(key: String?, value: String) = getInstance().prefs.edit().putString(key, value).apply()
        // PushService's name for putString.
        fun putString2(key: String?, value: String) = putString(key, value)
        // Returns default when the key is absent; toString turns a null result into the text
        // "null" rather than returning null.
        fun getString(key: String?, default: String): String = getInstance().prefs.getString(key, default).toString()
    }
}
