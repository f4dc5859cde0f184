package com.belreren.posboss

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import app.core.AppContextHolder
import app.core.FcmTokenHelper
import app.core.PrefsManager
import app.sound.ForegroundStateObserver

class GlobalApplication : Application() {

    companion object {
        // True while the app is in the foreground (ForegroundStateObserver).
        @JvmField var isForeground = false

        // True while the main screen is up to take pushes.
        @JvmField var isActive = false
    }

    override fun onCreate() {
        super.onCreate()
        AppContextHolder.getInstance().appContext = this
        ProcessLifecycleOwner.get().lifecycle.addObserver(ForegroundStateObserver())
        FcmTokenHelper.FcmTokenFetcher.fetchToken(this, object : FcmTokenHelper.TokenCallback {
            override fun onToken(token: String) {
                PrefsManager.putString("fcm_token", token)
            }
        })
    }
}
