package network

import okhttp3.Interceptor
import okhttp3.Response

// Asks every API call for a JSON answer.
object HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().header("Accept", "application/json").build()
        return chain.proceed(request)
    }
}
