/*
 * Gson-mapped reply pairing a key with device details; every property is private, so Kotlin code
 * builds and serializes it rather than reading it.
 */
package app.jsbridge

import com.google.gson.annotations.SerializedName

data class DeviceInfoResponse(
    @SerializedName("key") private val key: String,
    @SerializedName("result") private val result: DeviceInfoResult
) {
    data class DeviceInfoResult(
        @SerializedName("fcmToken") private val fcmToken: String,
        @SerializedName("deviceId") private val deviceId: String = "android-order-take",
        @SerializedName("deviceUuid") private val deviceUuid: String
    )

}
