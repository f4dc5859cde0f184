/*
 * Derives the app id and a local broadcast action name from the package name.
 */
package app.util

import android.content.Context

object AppInfo {
    fun appId(context: Context): String = context.packageName

    fun actionName(context: Context): String = context.packageName + ".LOCAL_BROADCAST"
}
