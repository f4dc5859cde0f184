package app.state

import app.core2.Startup
import java.util.concurrent.atomic.AtomicBoolean

object SharedState {
    val store = app.core2.AttrTables()

    val initialized = AtomicBoolean(false)

    init {
        lazy { p5.a_2(j2.a_2.b, store as? Startup) }
    }
}
