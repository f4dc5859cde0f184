/*
 * Gson-mapped device details with the same field names and deviceId default as the nested result
 * in DeviceInfoResponse.
 */
package app.jsbridge

import com.google.gson.annotations.SerializedName

data class JSChangeDeviceInfo(
        @SerializedName("fcmToken") private val fcmToken: String,
        @SerializedName("deviceId") private val deviceId: String = "android-order-take",
        @SerializedName("deviceUuid") private val deviceUuid: String
)
