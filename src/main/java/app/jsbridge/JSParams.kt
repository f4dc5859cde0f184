/*
 * Gson-mapped order parameters carried by a JSPush; status and channel fields are public, while
 * both order numbers and waitingCode stay private.
 */
package app.jsbridge

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class JSParams(
    @SerializedName("orderStatus") val orderStatus: String,
    @SerializedName("orderChannelDetail") val orderChannelDetail: String,
    @SerializedName("unidomOrderNo") private val unidomOrderNo: String,
    @SerializedName("orderChannel") val orderChannel: String,
    @SerializedName("channelOrderNo") private val channelOrderNo: String,
    @SerializedName("waitingStatus") val waitingStatus: String?,
    @SerializedName("waitingCode") private val waitingCode: String?
) : Serializable {
    /**
     * Read-only alias of waitingStatus; null when that field is absent.
     */
    val waiting: String? get() = waitingStatus
}
