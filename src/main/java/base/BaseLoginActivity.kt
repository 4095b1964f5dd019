package base

import app.im.util.ActivityStackManager
import app.pay.BaseRechargeActivity
import com.welvidor.natives.ivp.common.bean.event.FinishLoginActivityEvent
import com.welvidor.natives.ivp.common.bean.event.LoginSuccessEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base of the login screens. They hear the login flow's events: when one login screen hands on
 * (FinishLoginActivityEvent), the others close; when the login is done (LoginSuccessEvent), the
 * main page opens and the login screens close.
 */
abstract class BaseLoginActivity : BaseRechargeActivity() {

    override fun useEventBus(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishLoginActivity(event: FinishLoginActivityEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(event: LoginSuccessEvent) {
        ActivityStackManager.toMain()
        finish()
    }
}
