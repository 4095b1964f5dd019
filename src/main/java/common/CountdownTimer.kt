package common

/** The countdown a limited-task dialog holds while it shows; cancelled with the dialog's view. */
typealias CountdownTimer = android.os.CountDownTimer
