package com.welvidor.natives.ivp.mainpage

/**
 * The video permissions were granted from the main page's permission guide: the grant is kept, so
 * the guide does not come again, and the popup chain goes on to the female task.
 */
class ResetConnectionAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.mainDialogViewModel.saveHostPermissionGranted()
        activity.mainDialogViewModel.checkNewFemaleTask()
    }
}
