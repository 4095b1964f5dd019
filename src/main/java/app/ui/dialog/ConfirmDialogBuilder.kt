package app.ui.dialog

/**
 * The confirm-dialog builder the app starts from: AppCompat's AlertDialog builder.
 */
typealias ConfirmDialogBuilder = androidx.appcompat.app.AlertDialog.Builder
