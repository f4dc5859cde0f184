package app.sound

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.belreren.posboss.MainActivity
import org.json.JSONObject

/**
 * a(i) acts only on codes 0 and 1; any other code is ignored. b and c receive the outcome of a v8
 * call.
 */
class NetworkCallbackHandler(val activity: MainActivity) : q2.c.a_2, v8.d_2 {
    override fun a(i: Int) {
        when (i) {
            0 -> {
                activity.finish()
            }

            1 -> {
                u3.a_2.P(activity)
                // Code 1 runs u3.a_2.P first, then posts TutorialScrollTask to the main looper 300
                // ms later.
                Handler(Looper.getMainLooper()).postDelayed(TutorialScrollTask(0, activity), 300);
            }
        }
    }

    override fun b(call: v8.b_2, t: Throwable) {
        // Failures are logged with an empty message, and the Throwable is not passed to Log.
        Log.e(activity.tag, "")
    }

    override fun c(call: v8.b_2, response: v8.b0_2) {
        if (when (response.a.r) {
                in 200..299 -> true
                else -> false
            }) {
            // Only a 200 with a non-null body starts UpdateCheckTask; other 2xx codes are accepted
            // and do nothing.
            if (response.a.r == 200) {
                if (response.b != null) {
                    try {
                        activity.runOnUiThread(UpdateCheckTask(0, response, activity))

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else {
            // A non-2xx error body is read twice: first to check it parses as JSON, then again for
            // the log line.
            val errorBody = response.c
            if (errorBody != null) {
                try {
                    // The charset comes from errorBody.d() when that is non-null, else c8.a_2.b.
                    val btext = errorBody.l().use {
                        val rawString = it.N(
                            g8.c.p(
                                it,
                                errorBody.d()?.a(c8.a_2.b) ?: c8.a_2.b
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
                    errorBody.l().use {
                        val btext = it.N(
                            g8.c.p(
                                it,
                                errorBody.d()?.a(c8.a_2.b) ?: c8.a_2.b
                            )
                        )
                        return@use btext
                    })
            }
        }
    }
}
