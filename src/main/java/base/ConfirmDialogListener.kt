package base

import android.content.DialogInterface
import dialog.RootErrorDialog

// Hands 1 for the positive button and 0 for the negative one to the callback.
class ConfirmDialogListener(private val callback: RootErrorDialog.Callback) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        callback.onClick(if (which == DialogInterface.BUTTON_POSITIVE) 1 else 0)
    }
}
