/*
 * Keeps one process-wide instance, created lazily under a lock with a second null check;
 * appContext stays null until a caller sets it.
 */
package app.core

import android.content.Context

class AppContextHolder {
    @JvmField
    var appContext: Context? = null

    companion object {
        @Volatile private var instance: AppContextHolder? = null

        fun getInstance(): AppContextHolder {
            return instance ?: synchronized(this) {
                instance ?: AppContextHolder().also { instance = it }
            }
        }
    }
}
