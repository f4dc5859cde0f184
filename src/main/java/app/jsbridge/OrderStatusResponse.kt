/*
 * Gson-mapped message made of a required id, an optional key and optional parameters; the getters
 * below expose these under other names without copying or checking them.
 */
package app.jsbridge

import com.google.gson.annotations.SerializedName

data class OrderStatusResponse(
    @SerializedName("id") val id: String,
    @SerializedName("key") val key: String?,
    @SerializedName("param") val param: OrderParam?
) {
    /**
     * Every field is optional and defaults to null when built from Kotlin; orderStatus and
     * ftkOrderNo are private, the rest public.
     */
    data class OrderParam(
        @SerializedName("orderStatus") private val orderStatus: String? = null,
        @SerializedName("ftkOrderNo") private val ftkOrderNo: String? = null,
        @SerializedName("url") val url: String? = null,
        @SerializedName("smsPhoneNumber") val smsPhoneNumber: String? = null,
        @SerializedName("smsContents") val smsContents: String? = null,
        @SerializedName("channelType") val channelType: String? = null
    ) {
        val phoneNumber: String? get() = smsPhoneNumber
        val audioChannelType: String? get() = channelType
    }

    val type: String get() = id
    /**
     * Alias of key, read as a callback id; null when absent.
     */
    val callbackId: String? get() = key
    val data: OrderParam? get() = param
}
