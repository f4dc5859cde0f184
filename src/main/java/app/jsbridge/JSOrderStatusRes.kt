package app.jsbridge

import com.google.gson.annotations.SerializedName

/**
 * Gson leaves id null if the key is absent, despite its non-null type.
 */
data class JSOrderStatusRes(
    @SerializedName("id") val id: String,
    @SerializedName("key") val key: String?,
    @SerializedName("param") val param: JSParam?
) {
    /**
     * Every parameter has a default, so a no-arg constructor exists. Absent keys stay null.
     */
    data class JSParam(
        @SerializedName("orderStatus") private val orderStatus: String? = null,
        @SerializedName("ftkOrderNo") private val ftkOrderNo: String? = null,
        @SerializedName("url") val url: String? = null,
        @SerializedName("smsPhoneNumber") val smsPhoneNumber: String? = null,
        @SerializedName("smsContents") val smsContents: String? = null,
        @SerializedName("channelType") val channelType: String? = null
    )
}
