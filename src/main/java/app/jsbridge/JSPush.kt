/*
 * Gson-mapped push payload whose mutable fields may all be null; the properties below only rename
 * params and webViewUrl.
 */
package app.jsbridge

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class JSPush(
    @SerializedName("notification") var notification: JSNotification? = null,
    @SerializedName("params") var params: JSParams? = null,
    @SerializedName("sound") var sound: String? = null,
    @SerializedName("webViewUrl") var webViewUrl: String? = null,
    @SerializedName("eventName") var eventName: String? = null,
    @SerializedName("eventParam") var eventParam: String? = null
) : Serializable {
    val order: JSParams? get() = params
    val url: String? get() = webViewUrl
    /**
     * Delegates to webViewUrl by property reference, so setting extraValue also changes url and
     * webViewUrl.
     */
    var extraValue: String? by ::webViewUrl
}
