package app.core2

/**
 * This filter will allow any log messages with a level equal to, or greater than 0.
 */
internal val NonNegativeFilter: LogLevelFilter =
    { it >= 0 }
