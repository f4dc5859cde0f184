package app.sound;

import android.content.Context;
import android.text.TextUtils;

import com.belreren.posboss.MainActivity;

import app.core.WebViewController;
import app.core.WebPageListener;

import app.jsbridge.OrderStatusResponse;

import t5.s;

import w7.f_2;

/**
 * Runs one of three actions chosen by mode. first and second are cast per mode, so their types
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
        s6.a_2.a_3 handler;
        switch (this.mode) {
            case 0:
                MainActivity.WebViewBridge webViewBridge = (MainActivity.WebViewBridge) this.first;
                OrderStatusResponse orderStatusResponse = (OrderStatusResponse) this.second;
                f_2.f(webViewBridge, "this$0");
                MainActivity mainActivity = webViewBridge.activity;
                WebViewController webViewController = mainActivity.webViewController;
                if (webViewController == null) {
                    f_2.k("webView");
                    throw null;
                }
                // History is cleared even when the URL turns out to be empty and nothing is
                // loaded.
                webViewController.webView.clearHistory();
                OrderStatusResponse.OrderParam param = orderStatusResponse.getParam();
                f_2.c(param);
                // A null or empty URL leaves the current page in place.
                if (!TextUtils.isEmpty(param.getUrl())) {
                    WebViewController webViewController2 = mainActivity.webViewController;
                    if (webViewController2 == null) {
                        f_2.k("webView");
                        throw null;
                    }
                    OrderStatusResponse.OrderParam param2 = orderStatusResponse.getParam();
                    f_2.c(param2);
                    String url = param2.getUrl();
                    f_2.c(url);
                    webViewController2.loadUrl(url, new WebPageListener(webViewController2));
                    return;
                }
                return;
            case 1:
                SoundQueue soundQueue = (SoundQueue) this.first;
                Context context = (Context) this.second;
                f_2.f(soundQueue, "this$0");
                f_2.f(context, "$context");
                // The head item is read, not removed, so the queue must be non-empty when this
                // runs.
                Object item = soundQueue.getQueue().get(0);
                f_2.e(item, "queue.get(0)");
                soundQueue.play(context, (SoundQueue.QueueItem) item);
                return;
            default:
                s provider = (s) this.first;
                s6.b_2 value = (s6.b_2) this.second;
                Object empty = s.d;
                // provider.b still equal to s.d means no value has been provided yet. Any later
                // call throws IllegalStateException.
                if (provider.b == empty) {
                    synchronized (provider) {
                        handler = provider.a;
                        provider.a = null;
                        provider.b = value;
                    }
                    // The handler is taken and cleared under the lock, but d() runs after the lock
                    // is released.
                    handler.d(value);
                    return;
                }
                throw new IllegalStateException("provide() can be called only once.");
        }
    }
}
