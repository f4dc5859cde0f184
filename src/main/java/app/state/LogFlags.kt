/*
 * A mutable switch that Logger.flush reads before writing anything to logcat.
 */
package app.state

object LogFlags {
    var LOGCAT_ENABLED = true
}
