package com.belreren.posboss

import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

// Robolectric's web view, keeping every URL and script the app loads into it, in order.
@Implements(WebView::class)
class RecordingWebView : ShadowWebView() {
    val loaded = ArrayList<String>()

    @Implementation
    override fun loadUrl(url: String) {
        loaded.add(url)
        super.loadUrl(url)
    }
}
