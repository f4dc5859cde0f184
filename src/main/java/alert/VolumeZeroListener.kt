package alert

import dialog.RootErrorDialog

// The zero-volume alert only informs; its OK just closes it.
class VolumeZeroListener : RootErrorDialog.Callback {
    override fun onClick(which: Int) {
    }
}
