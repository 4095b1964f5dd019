package app.ui.dialog

/**
 * The confirm-dialog builder the application starts from. IvpApplication builds and shows it
 * with its own (application) context, which carries no AppCompat theme, so it is the framework's
 * AlertDialog builder.
 */
typealias ConfirmDialogBuilder = android.app.AlertDialog.Builder
