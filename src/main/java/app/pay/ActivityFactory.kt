/*
 * Supplies a ViewModel factory on demand by returning the wrapped activity's default factory each
 * time it is invoked.
 */
package app.pay

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * 根据 Activity 来生成创建 ViewModel 的工厂
 */
class ActivityFactory(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
