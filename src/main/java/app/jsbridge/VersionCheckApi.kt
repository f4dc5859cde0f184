/*
 * Retrofit GET that sends appId and version as query parameters, parsed into JSVersionRes.
 */
package app.jsbridge

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface VersionCheckApi {
    @GET("/api/v1/app/version/check?")
    fun checkVersion(
        @Query("appId") appId: String,
        @Query("version") version: String): Call<JSVersionRes>
}
