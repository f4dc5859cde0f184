package helper

import android.content.Intent

object IntentHelper {
    // The string extra under key, or "" when it is absent.
    fun getString(intent: Intent, key: String): String = intent.getStringExtra(key) ?: ""
}
