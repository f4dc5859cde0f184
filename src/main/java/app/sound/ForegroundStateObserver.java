/*
 * Sets the shared static GlobalApplication.isForeground flag from the lifecycle events of
 * whichever owner this observer is registered on.
 */
package app.sound;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.belreren.posboss.GlobalApplication;

// Keeps the application's foreground flag in sync with the lifecycle.
public final class ForegroundStateObserver implements LifecycleEventObserver {
    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        boolean wasForeground = GlobalApplication.isForeground;
        switch (event) {
            case ON_START:
                GlobalApplication.isForeground = true;
                break;
            case ON_STOP:
                GlobalApplication.isForeground = false;
                break;
            // Events other than start and stop, such as resume or pause, leave the flag as it was.
            default:
                break;
        }
    }
}
