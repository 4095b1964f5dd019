package base

import androidx.lifecycle.ViewModelProvider
import app.im.util.ActivityStackManager
import app.pay.BaseRechargeActivity
import com.welvidor.natives.ivp.common.bean.event.FinishLoginActivityEvent
import com.welvidor.natives.ivp.common.bean.event.LoginSuccessEvent
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base of the login screens. Their view models come from Hilt's factory, as in the splash's Hilt
 * base, so the injected login view models can be built. They hear the login flow's events: when
 * one login screen hands on (FinishLoginActivityEvent), the others close; when the login is done
 * (LoginSuccessEvent), the main page opens and the login screens close.
 */
abstract class BaseLoginActivity : BaseRechargeActivity(), GeneratedComponentManagerHolder {

    private val componentManager by lazy { ActivityComponentManager(this) }

    override fun componentManager(): ActivityComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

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
