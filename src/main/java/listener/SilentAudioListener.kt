package listener

import dialog.RootErrorDialog

// The silent-ringer alert only informs; its OK just closes it.
class SilentAudioListener : RootErrorDialog.Callback {
    override fun onClick(which: Int) {
    }
}
