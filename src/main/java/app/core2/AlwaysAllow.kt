package app.core2

/**
 * This filter will always allow the log message to be emitted by ANY level.
 */
internal val AlwaysAllow: LogLevelFilter = { true }
