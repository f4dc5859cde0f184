/*
 * Gson-mapped reply holding a key and a string result, both private.
 */
package app.jsbridge

import com.google.gson.annotations.SerializedName

data class JSDeviceVersionRes(
    @SerializedName("key") private val key: String,
    @SerializedName("result") private val result: String
)
