/*
 * Hosts a web app inside a WebView and connects it to native features. On creation it shows a
 * root-check dialog; that dialog's completion checks the network, then root status, then whether
 * this is the first run. Meanwhile the WebView is set up and loads one of three starting pages:
 * the login page after a logout, the page named in a push, or the stored start page. Broadcasts,
 * pushes, keypad changes and network changes are turned into JavaScript calls on the page. The
 * nested WebViewBridge takes JSON requests from the page, acts on them by type, and replies
 * through callbackFromNative. The activity, receiver and bridge share state through PrefsManager
 * keys such as "logout", "fcm_token", "smsContents" and "audioChannelType".
 */
package com.belreren.posboss

import alert.VolumeZeroListener
import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import androidx.activity.OnBackPressedCallback
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import base.ConfirmDialogCallback
import base.ConfirmDialogListener
import base.DeviceActivity
import com.belreren.posboss.databinding.ActivityMainBinding
import com.belreren.posboss.databinding.InflateWebviewBinding
import com.belreren.posboss.tutorial.TutorialActivity1
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.gson.Gson
import com.scottyab.rootbeer.RootBeer
import app.core.ActivityRef
import app.core.JsBridge
import app.core.LocalBroadcastReceiver
import app.core.PrefsManager
import app.core.SoundManager
import app.core.WebPageListener
import app.core.WebViewController
import core.WebViewLongClickListener
import dialog.NetworkErrorDialog
import dialog.RootCheckDialog
import dialog.RootErrorDialog
import helper.IntentHelper
import listener.SilentAudioListener
import app.jsbridge.DeviceChangeInfo
import app.jsbridge.DeviceInfoResponse
import app.jsbridge.DeviceVersionResponse
import model.NativeRequest
import app.jsbridge.NotificationInfoResponse
import app.jsbridge.OrderParams
import app.jsbridge.PushMessage
import app.jsbridge.VersionCheckApi
import network.ApiClient
import network.HeaderInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import response.JsGetResult
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import store.ReviewFlowListener
import task.HistoryClearTask
import app.sound.MainActivityTask
import app.sound.NetworkCallbackHandler
import app.sound.SoundQueue
import app.sound.WebViewTask
import task.WebpageTask
import util.AppUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

/**
 * Root and network callbacks, broadcasts and bridge requests all send their output to the page
 * through webView.callJs.
 */
class MainActivity : DeviceActivity() {

    val tag = "MainActivity"

    companion object {
        const val DEFAULT_INT = 0
    }

    lateinit var webViewController: WebViewController
    /**
     * Alias for webViewController; all code below goes through this getter.
     */
    val webView: WebViewController get() = webViewController
    lateinit var binding: ActivityMainBinding
    /**
     * Matched in onRequestPermissionsResult to spot the notification permission request made in
     * onCreate.
     */
    val permissionRequestCode = 23

    /**
     * Holds the network error dialog only while it is showing, so onNetworkConnected can dismiss
     * it; the dialog's onDismiss sets it back to null.
     */
    @JvmField
    var popupDialog : NetworkErrorDialog? = null
    lateinit var broadcastReceiver: LocalBroadcastReceiver
    /**
     * Remembers that an open was reported, so keypadClosed() is sent at most once after each
     * keypadOpen().
     */
    var keyPadVisible = false

    /**
     * Asked whether to exit when the back key is pressed and the WebView has no history.
     */
    lateinit var activityCtrler: ActivityRef


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        activityCtrler = ActivityRef(this)

        // show() does not block, so the WebView setup below runs while this dialog is still open;
        // the checks in onComplete run later.
        RootCheckDialog(this)
            .apply {
                onConfirm = object : RootCheckDialog.Callback {
                    override fun onComplete() {
                        // With no network, only the error dialog is shown; the return skips the
                        // root check and the tutorial for this launch.
                        if(!ApiClient.isNetworkConnected(this@MainActivity)) {
                            val dialog = NetworkErrorDialog(this@MainActivity)
                            this@MainActivity.popupDialog = dialog
                            dialog.listener = object : NetworkErrorDialog.Listener {
                                override fun onDismiss() {
                                    this@MainActivity.popupDialog = null
                                }
                            }
                            dialog.show()
                            return
                        }
                        if(RootBeer(this@MainActivity).isRooted) {
                            // On a rooted device, the only button finishes the activity.
                            RootErrorDialog(this@MainActivity)
                                .showAlert(
                                    this@MainActivity.getString(R.string.rooting_error),
                                    this@MainActivity.getString(R.string.ok),
                                    object : RootErrorDialog.Callback {
                                        override fun onClick(which: Int) {
                                            this@MainActivity.finish()
                                        }
                                    },
                                    null,
                                    null
                                )
                        } else {
                            val prefs = PrefsManager

                            // An empty "guide" value marks the first run; saving a timestamp means
                            // the tutorial launches only once.
                            val guide = prefs.getString("guide", "")
                            if (android.text.TextUtils.isEmpty(guide)) {
                                val date = Date()
                                val sdfGuide = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date)
                                prefs.putString("guide", sdfGuide)

                                val intent =
                                    Intent(this@MainActivity, TutorialActivity1::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                                this@MainActivity.startActivity(intent)
                            }
                        }
                    }
                }
                show()
            }

        val webViewBinding = InflateWebviewBinding.inflate(layoutInflater)
        binding.webViewLayout.addView(webViewBinding.root)

        // The controller gets the bridge that serves JS alerts, confirms and sendNative. It is
        // initialized and its data cleared before any URL is loaded.
        webViewController = WebViewController(this, webViewBinding.webView, WebViewBridge(this))
        webView.initialize()
        webView.clearData(this)

        var webpage = getWebpageUrl()

        val prefs = PrefsManager
        val logout = prefs.getString("logout", "")
        // The "logout" flag is read once: it is reset to "N" so that only this launch opens the
        // login page.
        if("Y".equals(logout)) {
            prefs.putString("logout", "N")
            webView.loadUrl(getLoginUrl(), null)

        } else {
            val pushIntent = intent
            if (pushIntent != null) {
                if (pushIntent.hasExtra("push")) {
                    // A push without a URL first loads the start page, and handlePushIntent then
                    // sends its events into that page. A push with a URL skips this step and
                    // handlePushIntent loads that URL. If the extra is not a PushMessage, the safe
                    // cast gives null, so the start page loads.
                    if ((pushIntent.getSerializableExtra("push") as? PushMessage)?.url.isNullOrEmpty()) {
                        webView.loadUrl(webpage, null)
                    }
                    handlePushIntent(pushIntent)
                } else {
                    webView.loadUrl(webpage, null)
                }
            } else {
                webView.loadUrl(webpage, null)
            }
        }

        val longClickView: View = webView.webView
        longClickView.isLongClickable = true
        longClickView.setOnLongClickListener(WebViewLongClickListener())

        // Registered with the receiver's own action as the filter; onDestroy unregisters it.
        broadcastReceiver = LocalBroadcastReceiver(this)
        LocalBroadcastManager.getInstance(broadcastReceiver.context)
            .registerReceiver(broadcastReceiver, IntentFilter(broadcastReceiver.action))

        // Branches run in order of priority: a non-empty "refresh" wins, then logout "Y", then
        // order params and custom events. For example, an intent with both refresh and logout only
        // sends changeDeviceInfo.
        broadcastReceiver.listener = object : LocalBroadcastReceiver.OnBroadcastListener {
            override fun onBroadcast(intent: Intent) {
                try {
                    val prefs = PrefsManager

                    val notification = IntentHelper.getString(intent, "notification")
                    val params = IntentHelper.getString(intent, "params")
                    val logout = IntentHelper.getString(intent, "logout")
                    val refresh = IntentHelper.getString(intent, "refresh")
                    val eventName = IntentHelper.getString(intent, "eventName")
                    val eventParam = IntentHelper.getString(intent, "eventParam")

                    if(refresh.isNotEmpty()) {
                        val deviceId = AppUtils.getDeviceId(this@MainActivity)
                        // Sends the stored FCM token and the device id, as JSON wrapped in single
                        // quotes, to the page's changeDeviceInfo.
                        val changeDeviceInfo = DeviceChangeInfo(prefs.getString("fcm_token", ""), deviceUuid = deviceId)
                        val eventFunction = String.format("changeDeviceInfo('%s')", Gson().toJson(changeDeviceInfo))
                        webView.callJs(eventFunction)

                    } else {
                        if ("Y".equals(logout)) {
                            prefs.putString("logout", "N")
                            // Resets the logout flag, then runs MainActivityTask with code 1 on
                            // the main thread.
                            Handler(Looper.getMainLooper()).post(MainActivityTask(this@MainActivity, 1))
                        } else {
                            if (!android.text.TextUtils.isEmpty(params)) {
                                // Order pushes reach the page only while
                                // GlobalApplication.isActive is true; otherwise they are dropped.
                                if (GlobalApplication.isActive) {
                                    val orderParams = Gson().fromJson(params, OrderParams::class.java)
                                    val order = orderParams.waiting
                                    if (order != null) {
                                        // A non-null waiting field picks waitingStatusPush,
                                        // otherwise orderStatusPush, so exactly one is called.
                                        // Gson().toJson(params) turns the raw text into a JSON
                                        // string literal, so {"a":1} arrives as "{\"a\":1}".
                                        val eventFunction = String.format("waitingStatusPush(%s)", Gson().toJson(params))
                                        webView.callJs(eventFunction)
                                    }

                                    if (order == null) {
                                        val eventFunction = String.format("orderStatusPush(%s)", Gson().toJson(params))
                                        webView.callJs(eventFunction)
                                    }
                                }
                            }

                            if (!android.text.TextUtils.isEmpty(eventName) && !android.text.TextUtils.isEmpty(eventParam)) {
                                if (GlobalApplication.isActive) {
                                    // eventName becomes the function name and eventParam is passed
                                    // as a JSON string literal. For example, eventName foo and
                                    // eventParam x give foo("x"). Both must be non-empty.
                                    val eventFunction = String.format("%s(%s)", eventName, Gson().toJson(eventParam))
                                    webView.callJs(eventFunction)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any failure, such as params that are not valid OrderParams JSON, is printed
                    // and that broadcast is dropped.
                    e.printStackTrace()
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Permission check for notifications on API level 33 and above
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // The user's answer arrives in onRequestPermissionsResult with
                // permissionRequestCode.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    permissionRequestCode
                )
            }
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // While the WebView has history, the back key is left to the page's
                // androidBackKey() instead of calling goBack. With no history, the activity
                // finishes only if onConfirmExit returns true.
                if(webView.webView.canGoBack()) {
                    webView.callJs("androidBackKey()")

                } else {
                    if (activityCtrler.onConfirmExit()) {
                        finish()
                    }
                }
            }
        })

        val audioManager: AudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // 현재 요판에 설정되어있는 음소거 음량 확인
        if(audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT) {
            RootErrorDialog(this).showAlert(
                getString(R.string.dialog_audio_silent_text),
                getString(R.string.ok),
                SilentAudioListener(),
                null,
                null
            )
        } else if(PrefsManager.getString("audioChannelType", "notification").equals("notification")) {
            // Only the notification channel, which is the default when nothing is stored, has its
            // stream volume checked. The "media" channel is not checked, and silent mode takes
            // priority over both.
            if(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) <= 0) {
                RootErrorDialog(this).showAlert(
                    getString(R.string.dialog_audio_volume_zero_text),
                    getString(R.string.ok),
                    VolumeZeroListener(),
                    null,
                    null
                )
            }
        }

    }

    /**
     * Called from onCreate and onNewIntent. The steps run in this order: an order event, then a
     * custom event, then loading the URL. Here the order JSON is sent raw inside single quotes,
     * unlike the broadcast path, which passes a JSON string literal. Any exception, for example
     * when the extra is not a PushMessage, is printed and the remaining steps are skipped.
     */
    fun handlePushIntent(pushIntent: Intent) {
        try {
            val pushMessage = pushIntent.getSerializableExtra("push") as PushMessage
            if(pushMessage.order != null) {
                val params = Gson().toJson(pushMessage.order!!)
                val orderParams = pushMessage.order
                val order = orderParams?.waiting
                // A non-null waiting field picks waitingStatusPush, otherwise orderStatusPush.
                if (order != null) {
                    val eventFunction = String.format("waitingStatusPush('%s')", params)
                    webView.callJs(eventFunction)
                }

                if (order == null) {
                    val eventFunction = String.format("orderStatusPush('%s')", params)
                    webView.callJs(eventFunction)
                }
            }

            if (!android.text.TextUtils.isEmpty(pushMessage.eventName) && !android.text.TextUtils.isEmpty(pushMessage.eventParam)) {
                val eventFunction = String.format("%s(%s)", pushMessage.eventName, Gson().toJson(pushMessage.eventParam))
                webView.callJs(eventFunction)
            }

            if (!android.text.TextUtils.isEmpty(pushMessage.url)) {
                // Clears the back/forward list before the pushed URL loads; WebPageListener is
                // attached to this load.
                webView.webView.clearHistory()
                webView.loadUrl(pushMessage.url!!, WebPageListener(webView))
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is added here and removed in onDestroy.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * Every open is reported. A close is reported only if an open came first, so the sequence
     * true, false, false gives one keypadOpen() and one keypadClosed().
     */
    override fun onKeypadVisibilityChanged(isVisible: Boolean) {

        if(isVisible) {
            keyPadVisible = true
            webView.callJs("keypadOpen()")

        } else {
            if(keyPadVisible) {
                keyPadVisible = false
                webView.callJs("keypadClosed()")
            }
        }
    }

    override fun onNetworkConnected() {
        val handler = Handler(Looper.getMainLooper())
        // Runs MainActivityTask with code 0 on the main thread, then dismisses the error dialog
        // shown while offline, if one exists.
        handler.post(MainActivityTask(this, 0))

        if(popupDialog != null) {
            popupDialog!!.dismiss()
            popupDialog = null
        }
    }

    override fun onNetworkDisconnected() {
        val handler = Handler(Looper.getMainLooper())
        // Runs WebViewTask with code 0 on the main thread after a 100 ms delay.
        handler.postDelayed(WebViewTask(this, 0), 100)
    }

    /**
     * Builds a one-off Retrofit client with the shared base URL, HeaderInterceptor and full body
     * logging. It sends the installed versionName with the "android-order-take" key. The reply
     * arrives asynchronously in NetworkCallbackHandler.
     */
    override fun checkAppVersion() {
        val pm: PackageManager = packageManager
        val info = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        val version = info.versionName

        val logging = HttpLoggingInterceptor().apply { this.level = HttpLoggingInterceptor.Level.BODY }
        val client = OkHttpClient.Builder().addInterceptor(HeaderInterceptor).addInterceptor(logging).build()

        val body = version
        val versionCheckApi = Retrofit.Builder()
            .client(client)
            .baseUrl(ApiClient.instance.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(VersionCheckApi::class.java)

        val call = versionCheckApi.checkVersion("android-order-take", body)

        val handler = NetworkCallbackHandler(this)
        call.enqueue(handler)
    }

    /**
     * Replaces JS alert and confirm with native dialogs and exposes sendNative to page scripts.
     * Each reply is a callbackFromNative('<json>') call that carries the request's callbackId.
     */
    class WebViewBridge(@JvmField val activity: MainActivity): JsBridge() {

        /**
         * Confirms the JsResult whatever the which value.
         */
        class ConfirmCallback(private val result: JsResult) : ConfirmDialogCallback {
            override fun onClick(which: Int) {
                result.confirm()
            }
        }

        /**
         * which 1 confirms and 0 cancels; any other value leaves the result unresolved.
         */
        class ConfirmOrCancelCallback(private val result: JsResult?) : ConfirmDialogCallback {
            override fun onClick(which: Int) {
                when(which) {
                    1 -> result?.confirm()
                    0 -> result?.cancel()
                }
            }
        }

        /**
         * The OK button and a dismissal by cancel both confirm, so the JsResult is resolved either
         * way.
         */
        override fun onJsAlert(message: String, result: JsResult) {
            val callback = ConfirmCallback(result)
            val context = activity

            val builder = AlertDialog.Builder(context)
            builder.setTitle("")
            builder.setMessage(message)
            builder.setPositiveButton(android.R.string.ok, ConfirmDialogListener(callback))
            builder.setOnCancelListener { result.confirm() }
            builder.show()
        }

        // onJsConfirm Handler
        override fun onJsConfirm(message: String?, result: JsResult?) {
            message?.let {
                val callback = ConfirmOrCancelCallback(result)
                val context = activity

                val builder = android.app.AlertDialog.Builder(context)
                builder.setTitle("")
                builder.setMessage(message)
                builder.setPositiveButton(android.R.string.ok, ConfirmDialogListener(callback))
                builder.setNegativeButton(android.R.string.cancel, ConfirmDialogListener(callback))
                // A dismissal by cancel counts as cancel.
                builder.setOnCancelListener { result?.cancel() }
                builder.show()
            }
        }

        /**
         * Called by page scripts on a WebView background thread, which is why the webpage and
         * history-clear work is posted to the main looper. Types that match no branch are ignored.
         * Branches that use callbackId!! throw before any reply is sent if the id is missing.
         */
        @JavascriptInterface
        fun sendNative(data: String) {

            val jsNgGetData = Gson().fromJson(data, NativeRequest::class.java)
            val prefs = PrefsManager

            when (jsNgGetData.type) {
                "access-token" -> {
                    // The token is read from the separate "order_owner" preferences file, not from
                    // PrefsManager; a missing value is sent as "".
                    val sharedPreferences: SharedPreferences =
                        activity.getSharedPreferences("order_owner", Context.MODE_PRIVATE)

                    val accessToken = sharedPreferences.getString("accessToken", "")
                    val jsGetResult = JsGetResult(
                        jsNgGetData.callbackId!!,
                        accessToken ?: "",
                    )

                    val stringCallbackFromNative =
                        String.format("callbackFromNative('%s')", Gson().toJson(jsGetResult))
                    activity.webView.callJs(stringCallbackFromNative)
                }
                "device-info" -> {

                    // The reply carries the stored FCM token and the device id.
                    val deviceInfoResult = DeviceInfoResponse.DeviceInfoResult(
                        prefs.getString("fcm_token", ""),
                        deviceUuid = AppUtils.getDeviceId(activity)
                    )

                    // Creates "uuidx86" once, on the first device-info request, and keeps it in
                    // prefs; it is not part of the reply.
                    if(android.text.TextUtils.isEmpty(prefs.getString("uuidx86", ""))) {
                        prefs.putString("uuidx86", UUID.randomUUID().toString())
                    }

                    val jsGetResult = DeviceInfoResponse(jsNgGetData.callbackId!!, deviceInfoResult)
                    val stringCallbackFromNative =
                        String.format(
                            "callbackFromNative('%s')", Gson().toJson(
                                jsGetResult
                            )
                        )
                    activity.webView.callJs(stringCallbackFromNative)
                }
                "webpage" -> {
                    val message = jsNgGetData.data
                    if (message != null) {
                        if (TextUtils.isEmpty(message.url).not()) {

                            val handler = Handler(Looper.getMainLooper())
                            // Runs only for a non-empty URL; WebpageTask gets this bridge and the
                            // whole request.
                            handler.post(
                                WebpageTask(
                                    0,
                                    this,
                                    jsNgGetData
                                )
                            )
                        }
                    }
                }
                "set-sms-contents" -> {
                    // A null value is stored as ""; get-sms-contents and send-sms read this key.
                    prefs.putString("smsContents", jsNgGetData.data?.smsContents ?: "")
                }
                "get-sms-contents" -> {
                    val callbackId = jsNgGetData.callbackId
                    if (callbackId != null) {

                        val smsContents = prefs.getString(
                            "smsContents",
                            ""
                        )
                        val jsGetResult = JsGetResult(callbackId, smsContents)
                        val stringCallbackFromNative =
                            String.format(
                                "callbackFromNative('%s')", Gson().toJson(
                                    jsGetResult
                                )
                            )
                        activity.webView.callJs(stringCallbackFromNative)
                    }
                }
                "set-audio-channel-type" -> {
                    // Any value other than "media" is stored as "notification", so "speaker"
                    // becomes "notification". Every branch clears the sound queue and reloads the
                    // sound manager. A null channel changes nothing.
                    val channelType = jsNgGetData.data?.audioChannelType
                    if (channelType != null) {
                        SoundQueue.clear()
                        val soundManager = SoundManager.getInstance(activity)
                        if (channelType == "notification") {
                            prefs.putString("audioChannelType", "notification")
                            soundManager.reload()
                        } else if (channelType == "media") {
                            prefs.putString("audioChannelType", "media")
                            soundManager.reload()
                        } else {
                            prefs.putString("audioChannelType", "notification")
                            soundManager.reload()
                        }
                    }
                }
                "get-audio-channel-type" -> {

                    val callbackId = jsNgGetData.callbackId
                    if (callbackId != null) {

                        val audioChannelType = prefs.getString(
                            "audioChannelType",
                            "notification"
                        )
                        val jsGetResult = JsGetResult(callbackId, audioChannelType)
                        val stringCallbackFromNative =
                            String.format(
                                "callbackFromNative('%s')", Gson().toJson(
                                    jsGetResult
                                )
                            )
                        activity.webView.callJs(stringCallbackFromNative)
                    }
                }
                "history-clear" -> {
                    val handler = Handler(Looper.getMainLooper())
                    // The history work runs on the main thread through HistoryClearTask with this
                    // bridge.
                    handler.post(
                        HistoryClearTask(
                            0,
                            this,
                            jsNgGetData
                        )
                    )
                }
                "device-version" -> {
                    // Replies with the installed versionName.
                    val callbackId = jsNgGetData.callbackId!!
                    val pm: PackageManager = activity.packageManager
                    val packageInfo = pm.getPackageInfo(activity.packageName, PackageManager.GET_ACTIVITIES)
                    val jsGetResult = DeviceVersionResponse(callbackId, packageInfo.versionName)
                    val stringCallbackFromNative =
                        String.format(
                            "callbackFromNative('%s')", Gson().toJson(
                                jsGetResult
                            )
                        )
                    activity.webView.callJs(stringCallbackFromNative)
                }
                "app-notification-info" -> {

                    // Replies with whether this app's notifications are enabled.
                    val notificationsEnabled = NotificationManagerCompat.from(activity).areNotificationsEnabled()

                    val jsGetResult = NotificationInfoResponse(jsNgGetData.callbackId!!, notificationsEnabled)
                    val stringCallbackFromNative =
                        String.format(
                            "callbackFromNative('%s')", Gson().toJson(
                                jsGetResult
                            )
                        )
                    activity.webView.callJs(stringCallbackFromNative)
                }
                "call-browser" -> {
                    if (jsNgGetData.data != null) {
                        if (TextUtils.isEmpty(jsNgGetData.data!!.url).not()) {
                            // Opens the URL with ACTION_VIEW; an empty or missing URL does
                            // nothing.
                            val intent = Intent(Intent.ACTION_VIEW).also {
                                it.data = Uri.parse(jsNgGetData.data!!.url)
                            }
                            activity.startActivity(intent)
                        }
                    }
                }
                "send-sms" -> {
                    // A null phone number becomes the text "null" through toString(). The message
                    // body is the stored smsContents, not anything from this request.
                    val phone = (jsNgGetData.data?.phoneNumber).toString()
                    val message = prefs.getString("smsContents", "")

                    val uri = Uri.parse("smsto:$phone")
                    val smsIntent = Intent(Intent.ACTION_SENDTO).apply {
                        this.data = uri
                        putExtra("sms_body", message)
                    }
                    activity.startActivity(smsIntent)
                }
                "review" -> {

                    try {
                        val manager = ReviewManagerFactory.create(activity)
                        val request = manager.requestReviewFlow()
                        // ReviewFlowListener handles the result; errors from creating or
                        // requesting the flow are printed.
                        request.addOnCompleteListener(ReviewFlowListener(0, manager, activity))

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                "app-store" -> {
                    RootErrorDialog(activity).showAlert(
                        activity.getString(R.string.popup_app_update),
                        activity.getString(R.string.ok),
                        object : RootErrorDialog.Callback {
                            override fun onClick(which: Int) {
                                // The store opens only for which == 1; the second button is
                                // labelled with R.string.next.
                                if (which == 1) {
                                    AppUtils.openChPlay(activity)
                                }
                            }
                        },
                        null,
                        activity.getString(R.string.next)
                    )
                }
                "app-notification-setting" -> {
                    RootErrorDialog(activity).showAlert(
                        activity.getString(R.string.popup_permission_push_body),
                        activity.getString(R.string.ok),
                        object : RootErrorDialog.Callback {
                            override fun onClick(which: Int) {
                                // Notification settings open only for which == 1.
                                if (which == 1) {
                                    AppUtils.moveNotificationSetting(activity)
                                }
                            }
                        },
                        activity.getString(R.string.popup_permission_push_title),
                        activity.getString(R.string.popup_permission_not_allow)
                    )
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only intents with a "push" extra are handled.
        if(intent != null) {
            if(intent.hasExtra("push")) {
                handlePushIntent(intent)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        val prefs = PrefsManager
        val fcmToken = prefs.getString("fcm_token", "")
        // On every resume with a stored token, the page's ftmActived receives the token.
        if(android.text.TextUtils.isEmpty(fcmToken).not()) {
            val eventFunction = String.format("ftmActived('%s')", fcmToken)
            webView.callJs(eventFunction)
        }
    }

    /**
     * A stored "webpage" value overrides the resource default; an empty value falls back to it.
     */
    fun getWebpageUrl(): String {
        val prefs = PrefsManager
        var webpage = prefs.getString("webpage", "")
        if(TextUtils.isEmpty(webpage)) {
            webpage = resources.getString(R.string.webpage_real)
        }
        return webpage
    }

    fun getLoginUrl(): String {
        var result = getWebpageUrl()

        when {
            result.endsWith("com") -> {}
            result.endsWith("net") -> {}
            else -> {
                val find = result.indexOf("/", 8)
                if(find != -1) {
                    result = result.substring(0 ,find)
                }
            }
        }

        return "$result/login"
    }

    /**
     * Tears down in this order: remove the layout listener, unregister the receiver, clear history
     * and data, initialize again, destroy the WebView, finish the task's activities, and then end
     * the process with System.exit(0).
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)

        LocalBroadcastManager.getInstance(broadcastReceiver.context).unregisterReceiver(broadcastReceiver)

        webView.webView.clearHistory()
        webView.clearData(this)
        webView.initialize()
        webView.webView.destroy()
        finishAffinity()
        System.exit(0)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            permissionRequestCode -> {
                // An empty result array counts as denied; only permissionRequestCode is handled.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    RootErrorDialog(this).showAlert(
                        getString(R.string.popup_permission_push_error),
                        getString(R.string.ok),
                        object : RootErrorDialog.Callback {
                            override fun onClick(which: Int) {
                                if (which == 1) {
                                    // Notification settings open only for which == 1.
                                    AppUtils.moveNotificationSetting(this@MainActivity)
                                }
                            }
                        },
                        null,
                        getString(R.string.cancel)
                    )
                }
            }
        }
    }

}
