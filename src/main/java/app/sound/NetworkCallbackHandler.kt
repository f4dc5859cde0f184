/*
 * Reacts to button codes from a RootErrorDialog and to the result of a Retrofit call returning
 * JSVersionRes. A 200 response with a body is handed to UpdateCheckTask on the UI thread, and
 * other 2xx codes are ignored. For a non-2xx response the error body is read twice. The first read
 * goes through peek(), which leaves the bytes in the source, to test whether the body parses as
 * JSON. The second read consumes the body and logs it under activity.tag.
 */
package app.sound

import android.os.Handler
import android.os.Looper
import android.util.Log
import app.jsbridge.JSVersionRes
import com.belreren.posboss.MainActivity
import dialog.RootErrorDialog
import okhttp3.internal.readBomAsCharset
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import util.AppUtils

/**
 * onClick acts on codes 0 and 1 only. onFailure and onResponse receive the outcome of the version-check
 * call.
 */
class NetworkCallbackHandler(val activity: MainActivity) : RootErrorDialog.Callback, Callback<JSVersionRes> {
    override fun onClick(i: Int) {
        when (i) {
            0 -> {
                // Code 0 closes the activity.
                activity.finish()
            }

            1 -> {
                AppUtils.openChPlay(activity)
                // Code 1 runs AppUtils.openChPlay first, then posts TutorialScrollTask to the main looper 300
                // ms later.
                Handler(Looper.getMainLooper()).postDelayed(TutorialScrollTask(0, activity), 300);
            }
        }
    }

    override fun onFailure(call: Call<JSVersionRes>, t: Throwable) {
        Log.e(activity.tag, "")
    }

    override fun onResponse(call: Call<JSVersionRes>, response: Response<JSVersionRes>) {
        // Example: 204 passes this range test but fails the equality test below, so it goes no
        // further.
        if (when (response.code()) {
                in 200..299 -> true
                else -> false
            }) {
            if (response.code() == 200) {
                if (response.body() != null) {
                    try {
                        // runOnUiThread runs the task at once when it is already on the UI thread,
                        // and only then can an exception from the task reach this catch.
                        activity.runOnUiThread(UpdateCheckTask(0, response, activity))

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else {
            val errorBody = response.errorBody()
            if (errorBody != null) {
                try {
                    // The charset comes from errorBody.contentType() when that is non-null, else UTF-8.
                    val btext = errorBody.source().peek().use {
                        val rawString = it.readString(
                            it.readBomAsCharset(
                                errorBody.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
                            )
                        )
                        return@use rawString
                    }
                    // Only checks that the error body parses as JSON
                    JSONObject(btext)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (errorBody != null) {
                Log.e(
                    activity.tag,
                    errorBody.source().use {
                        val btext = it.readString(
                            it.readBomAsCharset(
                                errorBody.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
                            )
                        )
                        return@use btext
                    })
            }
        }
    }
}
