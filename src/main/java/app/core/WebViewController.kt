/*
 * Sets up a WebView for the app's pages: it enables scripts, storage and file access, exposes the
 * bridge to page script, and installs the page and chrome clients. initialize must run before
 * loadUrl so that navigation events reach the listener through PageWebViewClient. loadUrl stores a
 * PageListener that gets start and finish events until it is replaced or clears itself.
 * evaluateScript posts scripts to the main thread.
 */
package app.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.WebView
import app.sound.DispatchTask
import com.belreren.posboss.MainActivity

class WebViewController(
    private val context: Context,
    @JvmField
    val webView: WebView,
    private val bridge: MainActivity.WebViewBridge
) {
    /**
     * Tied to the main looper because WebView calls must run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    interface PageListener {

        fun onLoadStarted()

        fun onLoadProgress(
            newProgress: Int?
        )
    }

    companion object {


        @JvmStatic
        fun clearCookies(context: Context) {
            val cookieManager = CookieManager.getInstance()
            // With a null callback, removal finishes asynchronously with no result; flush then
            // persists the cookie store.
            cookieManager.removeAllCookies(null)
            cookieManager.flush()
        }
    }
    internal var listener: PageListener? = null

    fun initialize() {
        with(webView.settings) {
            javaScriptEnabled = true
            setSupportMultipleWindows(true)
            javaScriptCanOpenWindowsAutomatically = true
            domStorageEnabled = true
            allowContentAccess = true
            allowFileAccess = true
            textZoom = 100
        }
        with(webView) {
           isVerticalScrollBarEnabled = true
            isHorizontalScrollBarEnabled = true
        }
        // Page script reaches the bridge's @JavascriptInterface methods under the object name
        // given here.
        webView.addJavascriptInterface(bridge, "foodtech")
        webView.webViewClient = PageWebViewClient(this, webView, context)
        webView.webChromeClient = ChromeClient(bridge)
    }


        // MainActivity's names for clearCookies and evaluateScript.
        fun clearData(context: Context) = clearCookies(context)

        fun clearWebView() {
            webView.clearHistory()
            webView.clearCache(true)
            webView.clearView()
        }

        fun loadUrl(url: String, listener: PageListener?) {
            webView?.let {
                // The listener is set before loading so that the first onPageStarted already
                // reaches it.
                this.listener = listener
                it.loadUrl(url)
            }
        }

    fun callJs(script: String?) = evaluateScript(script)

    /**
     * Can be called from any thread, because running the script is deferred to the main looper.
     */
    fun evaluateScript(script: String?) {
        webView?.let {
            handler.post(DispatchTask(7, webView, script))
        }
    }


}
