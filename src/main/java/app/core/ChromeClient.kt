/*
 * Routes a page's JavaScript alert and confirm dialogs to the page bridge and otherwise keeps
 * WebChromeClient's default behavior.
 */
package app.core

import android.net.Uri
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.belreren.posboss.MainActivity

class ChromeClient(bridge: MainActivity.WebViewBridge) : WebChromeClient() {

    /**
     * Held as the JsBridge base type, so only its onAlert and onConfirm entry points are used
     * here.
     */
    private val bridge: JsBridge = bridge

    override fun onJsAlert(
        view: WebView,
        url: String,
        message: String,
        result: JsResult,
    ): Boolean {
        bridge.onAlert(message, result)
        // Returning true tells WebView the dialog is handled here, so the bridge must confirm or
        // cancel result or the page stays waiting.
        return true
    }

    override fun onJsConfirm(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?,
    ): Boolean {
        bridge.onConfirm(message, result)
        return true
    }

    override
    fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?,
    ): Boolean {
        // The base implementation returns false, so no chooser opens and the page receives no
        // file.
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
    }


}
