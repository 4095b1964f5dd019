package recharge

import android.app.Activity

/**
 * The recharge hand-off of a screen that pays through BaseRechargeActivity (the conversation
 * screen builds one for itself). It holds the screen the recharge starts from.
 */
class RechargeHelper(val activity: Activity)
