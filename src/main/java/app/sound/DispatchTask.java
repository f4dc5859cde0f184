package app.sound;

import a6.a0_2;

import android.app.job.JobParameters;
import android.content.Intent;
import android.webkit.WebView;

import com.belreren.posboss.MainActivity;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.messaging.FirebaseMessaging;

import app.core.WebViewController;
import app.core.PrefsManager;

import app.jsbridge.OrderStatusResponse;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import w2.u;
import w2.w_2;

import w7.f_2;

import y6.l_2;
import y6.p_2;

/**
 * Runs one of eight unrelated actions chosen by mode. first and second are cast to different types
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
                f_2.f(webViewBridge, "this$0");
                MainActivity mainActivity = webViewBridge.activity;
                WebViewController webViewController = mainActivity.webViewController;
                if (webViewController == null) {
                    f_2.k("webView");
                    throw null;
                }
                // The web view and cookies are cleared before the order URL is loaded. Both
                // getParam() and getUrl() must be non-null here.
                webViewController.clearWebView();
                WebViewController webViewController2 = mainActivity.webViewController;
                if (webViewController2 != null) {
                    WebViewController.clearCookies(mainActivity);
                    WebViewController webViewController3 = mainActivity.webViewController;
                    if (webViewController3 != null) {
                        OrderStatusResponse.OrderParam param = orderStatusResponse.getParam();
                        f_2.c(param);
                        String url = param.getUrl();
                        f_2.c(url);
                        webViewController3.loadUrl(url, null);
                    } else {
                        f_2.k("webView");
                        throw null;
                    }
                } else {
                    f_2.k("webView");
                    throw null;
                }
                // The URL is saved under "webpage" only after loadUrl returns. If any earlier step
                // throws, nothing is stored.
                PrefsManager.Companion prefsManager = PrefsManager.companion;
                OrderStatusResponse.OrderParam param2 = orderStatusResponse.getParam();
                f_2.c(param2);
                String url2 = param2.getUrl();
                f_2.c(url2);
                prefsManager.putString("webpage", url2);
                return;
            case 1:
                JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService) first;
                JobParameters jobParameters = (JobParameters) second;
                int jobFlag = JobInfoSchedulerService.o;
                // false tells the job scheduler the work is done and should not be rescheduled.
                jobInfoSchedulerService.jobFinished(jobParameters, false);
                return;
            case 2:
                Map.Entry entry = (Map.Entry) first;
                p6.a_2 event = (p6.a_2) second;
                ((p6.b_2) entry.getKey()).a(event);
                return;
            case 3:
                e6.b_2 reportSender = (e6.b_2) first;
                CountDownLatch countDownLatch = (CountDownLatch) second;
                t2.d_2 priority = t2.d_2.HIGHEST;
                t2.f_2<a0_2> transport = reportSender.g;
                // Any transport that is not a u instance throws IllegalArgumentException before
                // countDown(), so a thread waiting on the latch keeps waiting.
                if (!(transport instanceof u)) {
                    throw new IllegalArgumentException("Expected instance of TransportImpl.");
                }
                w2.j_2 transportContext = ((u) transport).a.e(priority);
                w_2.a().d.a(transportContext, 1);
                // This is counted down last, so a waiter resumes only after the call above has
                // returned.
                countDownLatch.countDown();
                return;
            case 4:
                l_2 handler = (l_2) first;
                Intent intent = (Intent) second;
                handler.getClass();
                l_2.a(intent);
                return;
            case 5:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) first;
                j4.j_2 taskSource = (j4.j_2) second;
                com.google.firebase.messaging.a_2 store = FirebaseMessaging.m;
                firebaseMessaging.getClass();
                // An exception from the call is passed to taskSource.a.p and does not propagate
                // out of run().
                try {
                    taskSource.a(firebaseMessaging.a());
                    return;
                } catch (Exception e) {
                    taskSource.a.p(e);
                    return;
                }
            case 6:
                p_2 source = (p_2) first;
                j4.j_2 completionSource = (j4.j_2) second;
                source.getClass();
                try {
                    completionSource.a(source.a());
                    return;
                } catch (Exception e) {
                    completionSource.a.p(e);
                    return;
                }
            default:
                WebView webView = (WebView) first;
                String data = (String) second;
                f_2.f(webView, "$it");
                f_2.f(data, "$data");
                // data is run as script in the current page through a javascript: URL. It must be
                // script text without that prefix.
                webView.loadUrl("javascript:".concat(data));
                return;
        }
    }
}
