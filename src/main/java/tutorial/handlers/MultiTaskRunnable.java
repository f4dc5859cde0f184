package tutorial.handlers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import c3.o_2;

import com.belreren.posboss.tutorial.TutorialActivity3;
import com.google.firebase.messaging.FirebaseMessaging;

import databinding.Tutorial3Binding;

import j4.j_2;
import j4.l_2;

import t6.d_2;

import y6.u;

/**
 * The action picks both the work and the required owner type. Action 0 needs TutorialActivity3, 1
 * and 2 need the types cast below, and anything else needs FirebaseMessaging. A mismatched owner
 * throws ClassCastException.
 */
public final class MultiTaskRunnable implements Runnable {
    public final int action;
    public final Object owner;

    public MultiTaskRunnable(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                TutorialActivity3 activity = (TutorialActivity3) owner;
                // densityDpi / 160 is the dp scale. At 320 dpi, 766 dp becomes 1532 px, and the
                // int cast drops any fraction.
                Tutorial3Binding binding = activity.binding;
                // scroll down by 766dp converted to pixels
                binding.scrollView.smoothScrollTo(0, (int) ((((float) activity.getResources().getDisplayMetrics().densityDpi) / 160.0f) * 766.0f));
                return;
            case 1:
                o_2 target = (o_2) owner;
                target.d.d(new c3.g(3, target));
                return;
            case 2:
                d_2 instance = (d_2) owner;
                instance.c(false);
                return;
            default:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) owner;
                Context context = firebaseMessaging.d;
                boolean isAtLeastQ = false;
                Context applicationContext = context.getApplicationContext();
                if (applicationContext == null) {
                    applicationContext = context;
                }
                // Does nothing when the stored flag is already true. This code only reads that
                // flag and never sets it.
                if (!applicationContext.getSharedPreferences("com.google.firebase.messaging", 0).getBoolean("proxy_notification_initialized", false)) {
                    boolean delegationEnabled = true;
                    // Delegation stays true unless the manifest metadata holds the key.
                    try {
                        Context appContext = context.getApplicationContext();
                        PackageManager packageManager = appContext.getPackageManager();
                        if (packageManager != null) {
                            // 128 is PackageManager.GET_META_DATA, without which metaData is not
                            // filled in.
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), 128);
                            if (!(applicationInfo == null || applicationInfo.metaData == null || !applicationInfo.metaData.containsKey("firebase_messaging_notification_delegation_enabled"))) {
                                delegationEnabled = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                            }
                        }
                    } catch (PackageManager.NameNotFoundException ignored) {
                        // delegation stays enabled when the package info is unavailable
                    }
                    // API 29 is Android 10. Below it the delegation flag is not used.
                    if (Build.VERSION.SDK_INT >= 29) {
                        isAtLeastQ = true;
                    }
                    if (!isAtLeastQ) {
                        l_2.d((Object) null);
                        return;
                    } else {
                        j_2 completionSource = new j_2<>();
                        new u(context, delegationEnabled, completionSource).run();
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
