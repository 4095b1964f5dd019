package audiocall

import app.pay.BaseRechargeActivity

/**
 * Base of the call invite screens: a recharge-capable activity, so a caller short of balance can
 * top up from the call page.
 */
abstract class BaseAudioCallActivity : BaseRechargeActivity()
