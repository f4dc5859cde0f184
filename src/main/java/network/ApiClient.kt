package network

import android.content.Context
import util.NetworkUtil

class ApiClient {
    // The server's address is a setting: the system property api.base.url, else this machine.
    val baseUrl: String get() = System.getProperty("api.base.url") ?: "http://localhost:8080/"

    companion object {
        val instance = ApiClient()

        // The one network check, under the name MainActivity uses.
        fun isNetworkConnected(context: Context): Boolean = NetworkUtil.isNetworkAvailable(context)
    }
}
