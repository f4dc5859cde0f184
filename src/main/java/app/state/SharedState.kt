/*
 * Process-wide object holding a store instance and an atomic initialized flag.
 */
package app.state

import java.util.concurrent.atomic.AtomicBoolean

object SharedState {
    internal val store = app.core2.AttrTables()

    val initialized = AtomicBoolean(false)

    init {
    }
}
