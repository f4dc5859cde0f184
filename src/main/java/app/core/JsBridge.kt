package app.core

import android.webkit.JavascriptInterface
import android.webkit.JsResult

abstract class JsBridge {

    @JavascriptInterface
    fun onReceive(type: String?) {

    }
    abstract fun onAlert(message: String?, result: JsResult?)
    abstract fun onConfirm(message: String?, result: JsResult?)

}
