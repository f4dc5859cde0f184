package dialog

import android.app.AlertDialog
import android.content.Context
import com.belreren.posboss.R

// Tells that the device is checked before use; confirming it runs onConfirm.
class RootCheckDialog(context: Context) : AlertDialog(context) {

    interface Callback {
        fun onComplete()
    }

    lateinit var onConfirm: Callback

    init {
        setMessage(context.getString(R.string.root_check))
        setCancelable(false)
        setButton(BUTTON_POSITIVE, context.getString(R.string.ok)) { _, _ -> onConfirm.onComplete() }
    }
}
