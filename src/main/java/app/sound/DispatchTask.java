/*
 * Packs a mode and two untyped arguments into a Runnable so that either of two actions can be
 * posted as one task. Mode 0 clears the activity's web view and its cookies, loads the URL carried
 * by an order status response, then saves that URL under the "webpage" preference key. Any other
 * mode runs the given string as JavaScript in a web view.
 */
package app.sound;


import android.webkit.WebView;

import com.belreren.posboss.MainActivity;

import app.core.WebViewController;
import app.core.PrefsManager;

import app.jsbridge.OrderStatusResponse;



import kotlin.jvm.internal.Intrinsics;


/**
 * Runs one of two unrelated actions chosen by mode. first and second are cast to different types
 * per mode, so a mismatched pair fails with ClassCastException at run time.
 */
public final class DispatchTask implements Runnable {
    public final int mode;
    public final Object first;
    public final Object second;

    public DispatchTask(int mode, Object first, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Object second = this.second;
        Object first = this.first;
        switch (mode) {
            case 0:
                MainActivity.WebViewBridge webViewBridge = (MainActivity.WebViewBridge) first;
                OrderStatusResponse orderStatusResponse = (OrderStatusResponse) second;
                MainActivity mainActivity = webViewBridge.activity;
                WebViewController webViewController = mainActivity.webViewController;
                // The controller is read again from the activity before each use. A null one
                // throws the Kotlin uninitialized-property exception for webView, and the throw
                // null after it is never reached.
                if (webViewController == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
                webViewController.clearWebView();
                WebViewController webViewController2 = mainActivity.webViewController;
                if (webViewController2 != null) {
                    WebViewController.clearCookies(mainActivity);
                    WebViewController webViewController3 = mainActivity.webViewController;
                    if (webViewController3 != null) {
                        OrderStatusResponse.OrderParam param = orderStatusResponse.getParam();
                        String url = param.getUrl();
                        webViewController3.loadUrl(url, null);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("webView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
                // The URL is saved only after the load call returns, so any earlier throw leaves
                // the stored page unchanged.
                PrefsManager.Companion prefsManager = PrefsManager.Companion;
                OrderStatusResponse.OrderParam param2 = orderStatusResponse.getParam();
                String url2 = param2.getUrl();
                prefsManager.putString("webpage", url2);
                return;
            default:
                WebView webView = (WebView) first;
                String data = (String) second;
                // For example, data "foo()" becomes "javascript:foo()". A null data makes concat
                // throw NullPointerException.
                webView.loadUrl("javascript:".concat(data));
                return;
        }
    }
}
