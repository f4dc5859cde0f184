/*
 * Gson-mapped reply pairing a key with a boolean result, both private.
 */
package app.jsbridge

import com.google.gson.annotations.SerializedName

data class JSNotificationInfoRes(
    @SerializedName("key") private val key: String,
    @SerializedName("result") private val result: Boolean
)
