/*
 * Runs one of two web view actions on a main activity, chosen by mode. Mode 0 reloads the current
 * page. Any other mode clears the web view, its cookies and its back history, then loads the
 * activity's login URL with a WebPageListener bound to the same controller.
 */
package app.sound;

import com.belreren.posboss.MainActivity;

import app.core.WebViewController;
import app.core.WebPageListener;

import kotlin.jvm.internal.Intrinsics;

public final class WebViewTask implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public WebViewTask(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        MainActivity mainActivity = this.activity;
        switch (mode) {
            case 0:
                int defaultInt = MainActivity.DEFAULT_INT;
                // A null controller throws the Kotlin uninitialized-property exception named
                // webView rather than a plain NullPointerException.
                WebViewController webViewController = mainActivity.webViewController;
                if (webViewController != null) {
                    webViewController.webView.reload();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
            default:
                // Reset the web view and go back to the login page.
                WebViewController webViewController2 = mainActivity.webViewController;
                if (webViewController2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
                webViewController2.clearWebView();
                // Each step reads the controller field again and repeats the null check, so a
                // missing controller stops the sequence at the first check.
                WebViewController webViewController3 = mainActivity.webViewController;
                if (webViewController3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
                WebViewController.clearCookies(mainActivity);
                WebViewController webViewController4 = mainActivity.webViewController;
                if (webViewController4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
                // History is cleared after the cookies and before the login load, so the back
                // stack holds none of the pages shown before the reset.
                webViewController4.webView.clearHistory();
                WebViewController webViewController5 = mainActivity.webViewController;
                if (webViewController5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
                String loginUrl = mainActivity.getLoginUrl();
                webViewController5.loadUrl(loginUrl, new WebPageListener(webViewController5));
                return;
        }
    }
}
