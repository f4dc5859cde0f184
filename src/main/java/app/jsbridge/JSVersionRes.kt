/*
 * Gson-mapped reply to VersionCheckApi.checkVersion; only code, data and data.updateType are
 * readable, while message, appId and version stay private.
 */
package app.jsbridge

import com.google.gson.annotations.SerializedName

data class JSVersionRes(
    @SerializedName("code") val code: Int,
    @SerializedName("message") private val message: String,
    @SerializedName("data") val data: JSData
) {
    data class JSData(
        @SerializedName("appId") private val appId: String,
        @SerializedName("version") private val version: String,
        @SerializedName("updateType") val updateType: String
    )

}
