package base

import dialog.RootErrorDialog

// The confirm dialogs' one callback: onClick(which), 1 for the positive button, 0 for the negative.
typealias ConfirmDialogCallback = RootErrorDialog.Callback
