/*
 * Receives Firebase Cloud Messaging data messages and turns each one into up to three effects: a
 * local broadcast intent for in-app listeners, a queued alert sound through SoundQueue, and a
 * system notification that reopens MainActivity. onMessageReceived reads the payload fields and
 * parses the notification and params JSON with Gson into one PushMessage. It then branches on
 * whether the app is in the foreground and on the logout field to pick which effects happen.
 * getSoundUri maps a sound file name to a bundled raw resource URI, showNotification builds and
 * posts the notification, and onNewToken stores a changed registration token and broadcasts it.
 */
package com.belreren.posboss

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.content.ContentResolver
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.pm.PackageManager.GET_ACTIVITIES
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.core.LocalBroadcastReceiver
import app.core.PrefsManager
import app.jsbridge.Notification2
import app.jsbridge.OrderParams
import app.jsbridge.PushMessage
import app.log.Logger
import app.sound.SoundQueue
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson

/**
 * The foreground or background decision reads GlobalApplication.isForeground at the moment each
 * message arrives, so the same payload can produce different effects depending on app state.
 */
class PushService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val push = PushMessage()
        // Every value comes from the data payload only, and any key may be absent, so each of
        // these is nullable and is checked before use below.
        val json = remoteMessage.data["notification"]
        val params = remoteMessage.data["params"]
        val sound = remoteMessage.data["sound"]
        val extraValue = remoteMessage.data[""]
        val logout = remoteMessage.data["logout"]
        val userId = remoteMessage.data["userId"]
        val eventName = remoteMessage.data["eventName"]
        val eventParam = remoteMessage.data["eventParam"]
        
        // The whole data map is logged before any parsing. The repeat count read next defaults to
        // 1 when missing or empty, and a non-numeric value makes toInt throw before anything else
        // runs.
        Logger.debug("remoteMessage : ${remoteMessage.data}")

        // 사운드 반복재생 카운트 (기본값: 1)
        val soundRepeatCount = remoteMessage.data["soundRepeatCount"].let { if (it.isNullOrEmpty()) 1 else it.toInt() }

        // The broadcast intent uses the receiver's action prefix as its action and collects extras
        // as fields are found. It is dispatched only at the end, and only under the condition
        // checked there.
        val localBroadcast = LocalBroadcastReceiver(applicationContext)
        val intent = Intent().apply {
            action = localBroadcast.actionPrefix
        }

        // These stay null when their JSON field is missing or empty, and the branches below test
        // them to choose between notification, sound and broadcast.
        var notificationParams: Notification2? = null
        var orderParams: OrderParams? = null
        // Tags every SoundQueue request made by this message, and stays empty unless the
        // order-receive check below fills it.
        var channelTag = ""
        // The raw JSON string goes into the broadcast, while the parsed copy rides in the
        // PushMessage that the notification hands to MainActivity. Malformed JSON makes Gson
        // throw, which ends the method before any sound, notification or broadcast.
        if (!json.isNullOrEmpty()) {
            intent.putExtra("notification", json)
            notificationParams = Gson().fromJson(json, Notification2::class.java)
            push.notification = notificationParams
        }
        // Same handling as the notification field. A non-null orderParams later makes the
        // broadcast happen and suppresses the foreground notification.
        if (!params.isNullOrEmpty()) {
            intent.putExtra("params", params)
            orderParams = Gson().fromJson(params, OrderParams::class.java)
            push.params = orderParams
        }
        // Sound and the extra value are always copied, even when null, unlike the other fields,
        // which are added only when present.
        push.sound = sound
        push.extraValue = extraValue
        intent.putExtra("sound", sound)
        intent.putExtra("", extraValue)

        // A non-empty logout value alone is enough to trigger the broadcast at the end.
        if (!logout.isNullOrEmpty()) {
            intent.putExtra("logout", logout)
        }
        // Event fields travel only as a pair. If either is missing or empty, neither goes into the
        // intent or the PushMessage, and the pair does not count toward the broadcast condition.
        if (!eventName.isNullOrEmpty() && !eventParam.isNullOrEmpty()) {
            intent.putExtra("eventName", eventName)
            intent.putExtra("eventParam", eventParam)
            push.eventName = eventName
            push.eventParam = eventParam
        }

        // Example: with a non-empty sound field, orderStatus "orderReceive", orderChannel "BAEMIN"
        // and orderChannelDetail "X", the tag becomes "X". With an empty detail it stays "BAEMIN".
        // Any other status or an empty channel leaves it "".
        if (!sound.isNullOrEmpty()) {
            if (orderParams != null) {
                if (orderParams.orderStatus == "orderReceive" && orderParams.orderChannel.isNotEmpty()) {
                    channelTag = orderParams.orderChannel
                    if (channelTag == "BAEMIN" && orderParams.orderChannelDetail.isNotEmpty()) {
                        channelTag = orderParams.orderChannelDetail
                    }
                }
            }
        }

        // Without a parsed notification, no sound is queued and no notification is shown, and only
        // the broadcast decision at the end applies.
        if (notificationParams != null) {
            // In the foreground, sound is queued and a notification appears only for non-order
            // messages that carry the extra value. In the background, a notification with a
            // channel icon is shown first and the sound is queued afterwards.
            if (GlobalApplication.isForeground) {
                // True only when the logout key is present with an empty value. An absent logout
                // is null and falls into the else branch together with non-empty values.
                if (logout == "") {
                    showNotification(notificationParams.title, notificationParams.body, null, push)
                } else {
                    // Only the exact string "true" enables sound. A null notification sound logs a
                    // warning, while an empty one is skipped silently because let returns Unit and
                    // the run block is not entered.
                    if (sound == "true") {
                        notificationParams.sound?.let { soundParam ->
                            if (soundParam.isNotEmpty()) {
                                // The name is resolved by getSoundUri, and any name it does not
                                // list plays the default sound.
                                val soundName = soundParam.split(*charArrayOf()).last()
                                // 큐 기반 사운드 재생 요청 처리
                                val soundUri = getSoundUri(soundName)
                                // orderStatus 추출 (orderParams가 null이면 기본값 "0" 사용)
                                val orderStatus = orderParams?.orderStatus ?: "0"
                                // 큐에 사운드 요청 추가
                                SoundQueue.getInstance().enqueue(
                                    applicationContext, 
                                    soundUri, 
                                    soundRepeatCount,
                                    channelTag,
                                    orderStatus
                                )
                            }
                        } ?: run {
                            // Reached only when notification.sound is null.
                            Logger.warn("sound info is empty")
                        }
                    } else {
                        Logger.warn("sound is false")
                    }
                    // 주문의 경우 알림 표시하지 않음
                    if (orderParams == null && !extraValue.isNullOrEmpty()) {
                        // Order messages get sound only. Non-order messages need a non-empty extra
                        // value to show a notification, and that notification has no large icon.
                        showNotification(notificationParams.title, notificationParams.body, null, push)
                    }
                }
            } else {
                // Background with a present-but-empty logout shows a plain notification without a
                // large icon, then resets the stored logout preference to empty.
                if (logout == "") {
                    showNotification(notificationParams.title, notificationParams.body, null, push)
                    PrefsManager.putString2("logout", "")
                } else {
                    // A null image shows the notification without an icon. An empty image string
                    // shows no notification at all, because let yields Unit and the run fallback
                    // is skipped.
                    notificationParams.image?.let { imageParam ->
                        if (imageParam.isNotEmpty()) {
                            val image = imageParam.split(*charArrayOf()).last()
                            // The name must match a bundled file name exactly, including
                            // extension. Anything unlisted uses ic_new_channel, so every non-empty
                            // image in this path gets a large icon, decoded fresh for each
                            // message.
                            val icon = when (image) {
                                "ic_baechelin.png" -> BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_korea_delivery)
                                "ic_baemin.png" -> BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_baemin)
                                "" -> BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_bdtg)
                                "ic_coupang.png" -> BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_coupang)
                                "" -> BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_dky)
                                "ic_happyorder.png" -> BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_happyorder)
                                "ic_honbab.png" -> BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_honbab)
                                "" -> BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_jinju)
                                "" -> BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_kakao)
                                "ic_naver.png" -> BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_naver)
                                "" -> BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_mukkebi)
                                "ic_baemin1.png" -> BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_baemin1)
                                "ic_payco.png" -> BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_payco)
                                "ic_sponge.png" -> BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_sponge)
                                "ic_thepay.png" -> BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_thepay)
                                "ic_ubpay.png" -> BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_ubpay)
                                "ic_wemap.png" -> BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_wemap)
                                "ic_dding.png" -> BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_dding)
                                "" -> BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_yogiyo)
                                "" -> BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_yogiyo_express)
                                "" -> BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_yogiyo_bd)
                                "ic_new_channel.png" -> BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_new_channel)
                                "ic_bdem.jpg" -> BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_bdem)
                                "ic_bdys.png" -> BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_bdys)
                                "ic_ifland.png" -> BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_ifland)
                                "" -> BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_spdp)
                                "ic_waiting.png" -> BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_waiting)
                                else -> BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_new_channel)
                            }
                            // The notification is posted before any sound is queued below.
                            showNotification(notificationParams.title, notificationParams.body, icon, push)
                        }
                    } ?: run {
                        showNotification(notificationParams.title, notificationParams.body, null, push)
                    }

                    // Unlike the foreground path, a missing notification sound here falls back to
                    // defaultsound.wav for orders with status "orderReceive", and an empty sound
                    // logs a warning instead of being skipped silently.
                    if (sound == "true") {
                        // 사운드 재생
                        val soundParam = notificationParams.sound
                        if (soundParam != null) {
                            if (soundParam.isNotEmpty()) {
                                val soundName = soundParam.split(*charArrayOf()).last()
                                // 큐 기반 사운드 재생 요청 처리
                                val soundUri = getSoundUri(soundName)
                                // orderStatus 추출 (orderParams가 null이면 기본값 "0" 사용)
                                val orderStatus = orderParams?.orderStatus ?: "0"
                                // 큐에 사운드 요청 추가
                                SoundQueue.getInstance().enqueue(
                                    applicationContext, 
                                    soundUri, 
                                    soundRepeatCount,
                                    channelTag, 
                                    orderStatus
                                )
                            } else {
                                Logger.warn("sound info is empty")
                            }
                        } else {
                            // With neither a notification sound nor order params, nothing is
                            // queued and nothing is logged.
                            if (orderParams != null) {
                                if (orderParams.orderStatus == "orderReceive") {
                                    // 큐 기반 사운드 재생 요청 처리
                                    val soundUri = getSoundUri("defaultsound.wav")
                                    // The status is already known to be "orderReceive" here, so
                                    // the elvis fallback to "0" never applies in this branch.
                                    SoundQueue.getInstance().enqueue(
                                        applicationContext, 
                                        soundUri, 
                                        soundRepeatCount,
                                        channelTag, 
                                        orderParams.orderStatus ?: "0"
                                    )
                                } else {
                                    // Any other order status gets no fallback sound.
                                    Logger.warn("orderState is Not orderStateReceive")
                                }
                            }
                        }
                    }
                }
            }
        }

        // Broadcast only for order messages, logout messages or complete event pairs. A plain
        // notification with none of these is not broadcast, and the logger is flushed instead.
        if (orderParams != null || !logout.isNullOrEmpty() || (!eventName.isNullOrEmpty() && !eventParam.isNullOrEmpty())) {
            LocalBroadcastReceiver.dispatch(applicationContext, intent)
        } else {
            // Flushing happens only on the no-broadcast path.
            Logger.flush()
        }
    }

    /**
     * A new token is saved and broadcast only when a non-empty token is already stored and differs
     * from it. With nothing stored, the new token is dropped without being saved.
     */
    override fun onNewToken(token: String) {
        PrefsManager.apply {
            val oldToken = getString("fcm_token", "")
            if (TextUtils.isEmpty(oldToken)) {
                return
            }
            if (token == oldToken) {
                return
            }
            // The token is stored before dispatch, so the preference already holds the new token
            // when listeners receive the "refresh" extra.
            putString2("fcm_token", token)
            val localBroadcast = LocalBroadcastReceiver(applicationContext)
            val intent = Intent().apply {
                action = localBroadcast.actionPrefix
                putExtra("refresh", token)
            }
            LocalBroadcastReceiver.dispatch(applicationContext, intent)
        }
    }

    fun getSoundUri(soundName: String?): String {
        // Matching is exact and case-sensitive on the whole string, extension included.
        return when (soundName) {
            "baechelin.wav" -> "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${applicationContext.packageManager.getPackageInfo(applicationContext.packageName, GET_ACTIVITIES).packageName}/raw/${R.raw.korea_delivery}"
            "baemin.wav" -> "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${applicationContext.packageManager.getPackageInfo(applicationContext.packageName, GET_ACTIVITIES).packageName}/raw/${R.raw.baemin}"
            "" -> "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${applicationContext.packageManager.getPackageInfo(applicationContext.packageName, GET_ACTIVITIES).packageName}/raw/${R.raw.bdtg}"
            "cookStart.wav" -> "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${applicationContext.packageManager.getPackageInfo(applicationContext.packageName, GET_ACTIVITIES).packageName}/raw/${R.raw.cook_start}"
            "cpeats.wav" -> "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${applicationContext.packageManager.getPackageInfo(applicationContext.packageName, GET_ACTIVITIES).packageName}/raw/${R.raw.cpeats}"
            "defaultsound.wav" -> "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${applicationContext.packageManager.getPackageInfo(applicationContext.packageName, GET_ACTIVITIES).packageName}/raw/${R.raw.defaultsound}"
            "deliveryAllocate.mp3" -> "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${applicationContext.packageManager.getPackageInfo(applicationContext.packageName, GET_ACTIVITIES).packageName}/raw/${R.raw.delivery_allocate}"
            "deliveryCancel.mp3" -> "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${applicationContext.packageManager.getPackageInfo(applicationContext.packageName, GET_ACTIVITIES).packageName}/raw/${R.raw.delivery_cancel}"
            "" -> "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${applicationContext.packageManager.getPackageInfo(applicationContext.packageName, GET_ACTIVITIES).packageName}/raw/${R.raw.dky}"
            "ft_start_cooking_02.wav" -> "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${applicationContext.packageManager.getPackageInfo(applicationContext.packageName, GET_ACTIVITIES).packageName}/raw/${R.raw.ft_start_cooking_02}"
            "happyorder.wav" -> "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${applicationContext.packageManager.getPackageInfo(applicationContext.packageName, GET_ACTIVITIES).packageName}/raw/${R.raw.happyorder}"
            "honbab.m4a" -> "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${applicationContext.packageManager.getPackageInfo(applicationContext.packageName, GET_ACTIVITIES).packageName}/raw/${R.raw.honbab}"
            "" -> "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${applicationContext.packageManager.getPackageInfo(applicationContext.packageName, GET_ACTIVITIES).packageName}/raw/${R.raw.jinju}"
            "" -> "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${applicationContext.packageManager.getPackageInfo(applicationContext.packageName, GET_ACTIVITIES).packageName}/raw/${R.raw.kakao}"
            "naver.wav" -> "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${applicationContext.packageManager.getPackageInfo(applicationContext.packageName, GET_ACTIVITIES).packageName}/raw/${R.raw.naver}"
            "" -> "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${applicationContext.packageManager.getPackageInfo(applicationContext.packageName, GET_ACTIVITIES).packageName}/raw/${R.raw.mukkebi}"
            "one.wav" -> "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${applicationContext.packageManager.getPackageInfo(applicationContext.packageName, GET_ACTIVITIES).packageName}/raw/${R.raw.one}"
            "payco.wav" -> "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${applicationContext.packageManager.getPackageInfo(applicationContext.packageName, GET_ACTIVITIES).packageName}/raw/${R.raw.payco}"
            "sponge.mp3" -> "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${applicationContext.packageManager.getPackageInfo(applicationContext.packageName, GET_ACTIVITIES).packageName}/raw/${R.raw.sponge}"
            "thepay.wav" -> "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${applicationContext.packageManager.getPackageInfo(applicationContext.packageName, GET_ACTIVITIES).packageName}/raw/${R.raw.thepay}"
            "ubpay.wav" -> "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${applicationContext.packageManager.getPackageInfo(applicationContext.packageName, GET_ACTIVITIES).packageName}/raw/${R.raw.ubpay}"
            "wmpo.wav" -> "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${applicationContext.packageManager.getPackageInfo(applicationContext.packageName, GET_ACTIVITIES).packageName}/raw/${R.raw.wmpo}"
            "" -> "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${applicationContext.packageManager.getPackageInfo(applicationContext.packageName, GET_ACTIVITIES).packageName}/raw/${R.raw.yogiyo}"
            "waiting.m4a" -> "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${applicationContext.packageManager.getPackageInfo(applicationContext.packageName, GET_ACTIVITIES).packageName}/raw/${R.raw.waiting}"
            else -> "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${applicationContext.packageManager.getPackageInfo(applicationContext.packageName, GET_ACTIVITIES).packageName}/raw/${R.raw.defaultsound}"
        }
    }


    /**
     * Posts one notification whose tap opens MainActivity with the given PushMessage as the "push"
     * extra. FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity instance to the top instead
     * of stacking a new one above it.
     */
    fun showNotification(title: String?, message: String?, icon: Bitmap?, pushMessage: PushMessage) {
        val intent = Intent(this, MainActivity::class.java).apply {
            addFlags(FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("push", pushMessage)
        }
        // Android 12 and later require an explicit mutability flag. Every call uses request code 0
        // and the same target, so all notifications share one PendingIntent, and
        // FLAG_UPDATE_CURRENT swaps in the latest extras. Tapping an older notification therefore
        // delivers the newest push.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(this, 0, intent, FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE)
        } else {
            PendingIntent.getActivity(this, 0, intent, FLAG_UPDATE_CURRENT)
        }
        // The default sound set on the builder is silenced later: on Android 8 and later the
        // channel's own sound setting governs, and on older versions setSound(null) overrides it.
        // The audible alert comes from SoundQueue instead.
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The same channel id is used for every notification, both for the builder and for channel
        // creation.
        val channelId = getString(R.string.notification_channel_id)

        val pushBuilder = NotificationCompat.Builder(this, channelId).apply {
            setSmallIcon(R.drawable.ic_mate_noti)
            setColor(ContextCompat.getColor(this@PushService, R.color.ic_background_color))
            // The app name is the title, the push title becomes the content text, and the push
            // body goes into the subtext.
            setContentTitle(getResources().getString(R.string.app_name))
            setContentText(title)
            setSubText(message)
            setAutoCancel(true)
            // A null icon simply leaves the large icon unset.
            setLargeIcon(icon)
            setSound(defaultSoundUri)
            setContentIntent(pendingIntent)
        }

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created on every call. Once a channel with this id exists, Android
            // keeps its original importance, sound and vibration and only updates name and
            // description, so the settings below take effect only on first creation.
            val channel = NotificationChannel(channelId, getString(R.string.channel_name), NotificationManager.IMPORTANCE_HIGH)
            channel.setSound(null, null)
            channel.description = getString(R.string.channel_description)
            channel.setShowBadge(false)
            channel.enableLights(false)
            channel.enableVibration(false)
            channel.vibrationPattern = longArrayOf(0, 0)
            notificationManager.createNotificationChannel(channel)

        } else {
            // Before Android 8 there are no channels, so silence, no vibration and maximum
            // priority are set on the notification itself.
            pushBuilder.setSound(null)
            pushBuilder.setVibrate(longArrayOf(0, 0))
            pushBuilder.setPriority(NotificationCompat.PRIORITY_MAX)
        }
        // The fixed id 0 makes each new notification replace the previous one, so at most one
        // notification from this method is visible.
        notificationManager.notify(0, pushBuilder.build())
    }
}
