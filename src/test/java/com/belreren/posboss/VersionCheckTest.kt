/*
 * Runs MainActivity's version check against local HTTP servers and checks which update dialog
 * appears and where its buttons lead. Each launch points the app at a server through the
 * api.base.url property, which ApiClient.baseUrl reads at every access. The test then polls the
 * main looper until the expected dialog is shown. Where no dialog may appear, it waits for the
 * HTTP call to end instead, judged from OkHttp's log lines and thread names. After each test the
 * log handler is removed, every server is stopped and the property is cleared.
 */
package com.belreren.posboss

import android.app.AlertDialog.BUTTON_NEGATIVE
import android.app.AlertDialog.BUTTON_POSITIVE
import android.app.Dialog
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubs.versionserver.VersionCheckServer
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

@RunWith(RobolectricTestRunner::class)
class VersionCheckTest {
    // The app's HTTP log lines (OkHttp logs through java.util.logging here).
    private val okLog = Logger.getLogger("okhttp3.OkHttpClient")
    /**
     * OkHttp's threads publish into this list while the test thread reads it, so reads also lock
     * on it.
     */
    private val lines = Collections.synchronizedList(mutableListOf<String>())
    private val handler = object : Handler() {
        override fun publish(r: LogRecord) { lines += r.message }
        override fun flush() {}
        override fun close() {}
    }
    /**
     * Each stop action is run in tearDown, so a failing test still frees its port.
     */
    private val stops = mutableListOf<() -> Unit>()

    @Before fun setUp() { TestApp.resetProcess(); okLog.addHandler(handler) }

    @After fun tearDown() {
        okLog.removeHandler(handler)
        stops.forEach { it() }
        System.clearProperty("api.base.url")
    }

    private fun launch(port: Int): MainActivity {
        lines.clear()
        System.setProperty("api.base.url", "http://127.0.0.1:$port/")
        return TestApp.launch().get()
    }

    /**
     * Port 0 lets the system choose a free port, and the port it bound is returned.
     */
    private fun server(min: String, latest: String) =
        VersionCheckServer.start(0, min, latest).also { stops += it::stop }.port()

    /**
     * A dialog is matched by its message text; null when none shows it.
     */
    private fun find(a: MainActivity, msg: Int) = TestApp.dialogs().find { TestApp.message(it) == a.getString(msg) }

    private fun dialog(a: MainActivity, msg: Int): Dialog {
        // idleUntil polls at most 100 times, sleeping 50 ms between tries.
        assertTrue(TestApp.idleUntil { find(a, msg) != null })
        return find(a, msg)!!
    }

    // Waits until the app's call has been sent and its callback has returned.
    private fun awaitCall(port: Int) {
        val url = "http://127.0.0.1:$port/"
        assertTrue(TestApp.idleUntil {
            // The call counts as done once its request line has been logged and no thread named
            // after it is still alive. The idle that follows runs the callback posted to the main
            // looper.
            synchronized(lines) { lines.any { it.startsWith("--> GET $url") } } &&
                Thread.getAllStackTraces().keys.none { it.name.startsWith("OkHttp $url") }
        })
        TestApp.idle()
    }

    /**
     * Drains every intent the activity started, in order, and keeps only their data URIs.
     */
    private fun started(a: MainActivity) = generateSequence { shadowOf(a).nextStartedActivity }.map { it.dataString }.toList()

    /**
     * The store opens while the activity stays open; the activity is finishing only a second
     * later.
     */
    private fun assertStoreOpened(a: MainActivity) {
        assertTrue("market://details?id=com.belreren.posboss" in started(a))
        assertFalse(a.isFinishing)
        TestApp.idle(1)
        assertTrue(a.isFinishing)
    }

    @Test
    fun forceUpdateOkOpensStoreThenExitsAndExitEnds() {
        // A minimum of 2.0.0 leads to the force-update dialog, while 1.0.0 with 1.1.0 below leads
        // to the recommendation.
        val port = server("2.0.0", "2.1.0")
        var a = launch(port)
        TestApp.click(dialog(a, R.string.popup_app_force_update), BUTTON_POSITIVE)
        assertStoreOpened(a)

        a = launch(port)
        // Exit on the force update finishes the activity without opening the store.
        TestApp.click(dialog(a, R.string.popup_app_force_update), BUTTON_NEGATIVE)
        assertTrue(a.isFinishing)
    }

    @Test
    fun recommendationOkOpensStoreThenExitsAndNextOnlyCloses() {
        val port = server("1.0.0", "1.1.0")
        var a = launch(port)
        TestApp.click(dialog(a, R.string.popup_app_update), BUTTON_POSITIVE)
        assertStoreOpened(a)

        a = launch(port)
        TestApp.click(dialog(a, R.string.popup_app_update), BUTTON_NEGATIVE)
        TestApp.idle(1)
        assertNull(find(a, R.string.popup_app_update))
        assertTrue(started(a).none { it?.startsWith("market:") == true })
        assertFalse(a.isFinishing)
    }

    @Test
    fun upToDateErrorsAndFailedCallShowNoDialog() {
        fun assertNoUpdateDialog(a: MainActivity) {
            assertNull(find(a, R.string.popup_app_force_update))
            assertNull(find(a, R.string.popup_app_update))
        }
        val upToDate = server("1.0.0", "1.0.0")
        assertNoUpdateDialog(launch(upToDate).also { awaitCall(upToDate) })

        val error = """{"code":500,"message":"down"}"""
        // The server's thread reads the answer while the test swaps it, hence the atomic
        // reference.
        val answer = AtomicReference(500 to error)
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/") { ex ->
            val (code, text) = answer.get()
            val body = text.toByteArray()
            ex.sendResponseHeaders(code, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        http.start()
        val port = http.address.port
        assertNoUpdateDialog(launch(port).also { awaitCall(port) })
        // An HTTP error leads to no dialog, and its body is logged under the tag MainActivity.
        assertTrue(ShadowLog.getLogs().any { it.tag == "MainActivity" && it.msg == error })

        // HTTP 200 with code 500 in the body still shows no dialog, even though updateType is
        // FORCE.
        answer.set(200 to """{"code":500,"message":"x","data":{"appId":"a","version":"9","updateType":"FORCE"}}""")
        assertNoUpdateDialog(launch(port).also { awaitCall(port) })

        // With the server stopped, the call fails to connect; the request line is logged before
        // the connection is tried, so awaitCall still ends.
        http.stop(0)
        assertNoUpdateDialog(launch(port).also { awaitCall(port) })
    }
}
