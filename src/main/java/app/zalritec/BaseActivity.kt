package app.zalritec

import androidx.lifecycle.ViewModelProvider
import app.pay.BaseRechargeActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Base of the sign-up info screens (SexSettingActivity, RequiredInfoActivity). Their view models
 * come from Hilt's factory, so the injected RequiredInfoViewModel can be built.
 */
abstract class BaseActivity : BaseRechargeActivity(), GeneratedComponentManagerHolder {

    private val componentManager by lazy { ActivityComponentManager(this) }

    override fun componentManager(): ActivityComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}
