package dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import com.belreren.posboss.R
import tutorial.handlers.TutorialActionListener

// Tells that the network is off; its retry button closes it only once the network is back.
class NetworkErrorDialog(context: Context) : AlertDialog(context) {

    interface Listener {
        fun onDismiss()
    }

    @JvmField var listener: Listener? = null

    init {
        setMessage(context.getString(R.string.network_error))
        setCancelable(false)
        setButton(BUTTON_POSITIVE, context.getString(R.string.retry)) { _, _ -> }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getButton(BUTTON_POSITIVE).setOnClickListener(TutorialActionListener(2, this))
    }
}
