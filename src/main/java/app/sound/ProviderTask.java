/*
 * Bundles a mode and two untyped arguments into a Runnable. Mode 0 clears the web view's back
 * history. When the order status response carries a non-empty URL, it then loads that URL with a
 * WebPageListener bound to the same controller. Mode 1 plays the first item of a SoundQueue with
 * the given context. Other modes do nothing.
 */
package app.sound;

import android.content.Context;
import android.text.TextUtils;

import com.belreren.posboss.MainActivity;

import app.core.WebViewController;
import app.core.WebPageListener;

import app.jsbridge.OrderStatusResponse;


import kotlin.jvm.internal.Intrinsics;

/**
 * Runs one of two actions chosen by mode. first and second are cast per mode, so their types
 * must match the mode.
 */
public final class ProviderTask implements Runnable {
    public final int mode;
    public final Object first;
    public final Object second;

    public ProviderTask(int mode, Object first, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                MainActivity.WebViewBridge webViewBridge = (MainActivity.WebViewBridge) this.first;
                OrderStatusResponse orderStatusResponse = (OrderStatusResponse) this.second;
                MainActivity mainActivity = webViewBridge.activity;
                WebViewController webViewController = mainActivity.webViewController;
                if (webViewController == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
                // History is cleared before the load, so the next page has no earlier entries to
                // go back to. This happens even when the URL is empty and nothing is loaded.
                webViewController.webView.clearHistory();
                OrderStatusResponse.OrderParam param = orderStatusResponse.getParam();
                // TextUtils.isEmpty treats null and "" alike, so either one skips the load.
                if (!TextUtils.isEmpty(param.getUrl())) {
                    WebViewController webViewController2 = mainActivity.webViewController;
                    if (webViewController2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("webView");
                        throw null;
                    }
                    OrderStatusResponse.OrderParam param2 = orderStatusResponse.getParam();
                    String url = param2.getUrl();
                    webViewController2.loadUrl(url, new WebPageListener(webViewController2));
                    return;
                }
                return;
            case 1:
                SoundQueue soundQueue = (SoundQueue) this.first;
                Context context = (Context) this.second;
                // Only the head item is read here, so the queue must not be empty when the task
                // runs.
                Object item = soundQueue.getQueue().get(0);
                soundQueue.play(context, (SoundQueue.QueueItem) item);
                return;
        }
    }
}
