package dialog

import android.app.AlertDialog
import android.content.Context
import base.ConfirmDialogListener

// A message with an OK button and, when given, a title and a second button.
class RootErrorDialog(private val context: Context) {

    interface Callback {
        // 1 for the positive button, 0 for the negative one.
        fun onClick(which: Int)
    }

    fun showAlert(message: String, positive: String, callback: Callback, title: String?, negative: String?): AlertDialog {
        val builder = AlertDialog.Builder(context)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(positive, ConfirmDialogListener(callback))
        if (title != null) builder.setTitle(title)
        if (negative != null) builder.setNegativeButton(negative, ConfirmDialogListener(callback))
        return builder.show()
    }
}
