/*
 * Writes a fixed message to logcat under a given tag, saying the SDK is not initialized and giving
 * setup code, then adds the throwable's stack trace when one is given. The predicate sees the
 * level first, and when it returns false nothing is printed.
 */
package app.core2

import android.os.Build
import android.util.Log

/** Decides from a log level whether a message is written. */
typealias LogLevelFilter = (Int) -> Boolean

internal class ConditionalLogger(
    private val tag: String,
    private val predicate: LogLevelFilter
) {

    fun log(level: Int, throwable: Throwable?) {
        if (predicate(level)) {
            // Below API 24, tags of 23 or more characters are cut to their first 23, e.g. a
            // 30-character tag keeps 23; on 24 and up the tag passes through whole.
            val targetTag = if (Build.VERSION.SDK_INT < 24 && tag.length >= 23) {
                tag.substring(0, 23)
            } else {
                tag
            }
            Log.println(
                level,
                targetTag,
                "Datadog has not been initialized.\n" +
                    " Please add the following code in your application's onCreate() method:\n" +
                    "val credentials = Credentials(\"<CLIENT_TOKEN>\", \"<ENVIRONMENT>\"," +
                    " \"<VARIANT>\", \"<APPLICATION_ID>\")\n" +
                    "Datadog.initialize(context, credentials, configuration, trackingConsent);"
            )

            throwable?.let {
                Log.println(
                    level,
                    targetTag,
                    Log.getStackTraceString(it)
                )
            }
        }
    }
}
