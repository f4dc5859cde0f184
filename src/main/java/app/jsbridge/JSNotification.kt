/*
 * Gson-mapped notification content, Serializable like the JSPush that holds it; image and sound
 * may be null, while title and body are required.
 */
package app.jsbridge

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class JSNotification(
    @SerializedName("image") val image: String? = null,
    @SerializedName("sound") val sound: String? = null,
    @SerializedName("title") val title: String,
    @SerializedName("body") val body: String
) : Serializable
