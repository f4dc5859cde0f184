/*
 * Declares a class whose companion initializer converts five seconds to milliseconds.
 */
package app.core2

import java.util.concurrent.TimeUnit

internal class Startup {
    companion object {
        init {
            TimeUnit.SECONDS.toMillis(5L)
        }
    }
}
