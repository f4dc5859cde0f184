/*
 * When the page reports 100 percent progress, clears the back history and detaches itself from the
 * controller; load starts are ignored.
 */
package app.core

class WebPageListener(private val controller: WebViewController): WebViewController. PageListener {
    override fun onLoadStarted() {
    }

    override fun onLoadProgress(newProgress: Int?) {
        if(newProgress?.equals(100) ?: false) {
            val webView = controller.webView
            webView.clearHistory()
            controller.listener = null
        }
    }

}
