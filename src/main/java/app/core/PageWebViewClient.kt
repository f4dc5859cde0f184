/*
 * Reports page start and finish to the controller's current PageListener and keeps every
 * navigation inside this WebView, except tel: links, which go to an external app.
 */
package app.core

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class PageWebViewClient(
    private val controller: WebViewController,
    private val view: WebView,
    private val context: Context): WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Passes this client's WebView progress, from 0 to 100, when a page finishes;
        // WebPageListener treats 100 as complete and then detaches itself.
        controller.listener?.onLoadProgress(this.view?.progress)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        controller.listener?.onLoadStarted()
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
    }
    /**
     * Both branches return true, so WebView never follows a link by itself and this method decides
     * every navigation.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        if(request?.url.toString().startsWith("tel:")) {
            // For example, tel:123 builds an ACTION_VIEW intent for a dialer; if no app can handle
            // it, the exception is only logged.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(request?.url.toString()))
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
            return true
        } else {
            // Any other URL, such as an https link, is loaded again in the same view after the
            // listener is told a load started.
            controller.listener?.onLoadStarted()
            view?.loadUrl(request?.url.toString())
        }
        return true
    }

}
