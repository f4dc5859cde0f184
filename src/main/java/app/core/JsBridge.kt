/*
 * Base for the object exposed to page script: onReceive can be called from the page, while dialog
 * calls from ChromeClient are forwarded to the subclass's abstract handlers.
 */
package app.core

import android.webkit.JavascriptInterface
import android.webkit.JsResult

abstract class JsBridge {

    @JavascriptInterface
    fun onReceive(type: String?) {

    }
    // ChromeClient calls these; the page bridge answers them.
    fun onAlert(message: String, result: JsResult) = onJsAlert(message, result)
    fun onConfirm(message: String?, result: JsResult?) = onJsConfirm(message, result)

    abstract fun onJsAlert(message: String, result: JsResult)
    abstract fun onJsConfirm(message: String?, result: JsResult?)

}
