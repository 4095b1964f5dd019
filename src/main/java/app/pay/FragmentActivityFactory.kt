/*
 * Supplies the host activity's default ViewModel factory, looking it up on each call.
 */
package app.pay

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * 根据 Fragment 所依附的 Activity 来生成创建 ViewModel 的工厂
 */
class FragmentActivityFactory(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws IllegalStateException when the fragment is not attached to an
        // activity.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
