/*
 * Handles a dialog's confirm button: it dismisses the dialog even after state was saved, then
 * requests the video-call permissions through the activity.
 */
package com.welvidor.natives.ivp.mainpage

import app.permission.requestVideoCallRequiredPermission as requestVideoPermissions
import sheet.ConfirmDialogFragment

class VideoPermissionConfirmListener(
    private val dialog: ConfirmDialogFragment,
    private val activity: MainActivity
) : ConfirmDialogFragment.OnConfirmListener {
    override fun onConfirm() {
        dialog.dismissAllowingStateLoss()
        activity.requestVideoPermissions(
            activity.rxPermissions,
            ResetConnectionAction(activity)
        ) {
            // This callback resumes the dialog chain at the female task check.
            activity.mainDialogViewModel.checkNewFemaleTask()
        }
    }
}
