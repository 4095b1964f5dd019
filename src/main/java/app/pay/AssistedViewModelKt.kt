package app.pay

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.LazyThreadSafetyMode

/**
 * The ViewModel is kept in the activity's store, so every fragment of that activity asking for T
 * gets the same instance. Its handle defaults come from this fragment's arguments.
 */
inline fun <reified T : ViewModel> Fragment.fragmentActivityViewModel(
    noinline viewModelProducer: (handle: SavedStateHandle) -> T
) = createViewModelLazy(T::class, { requireActivity().viewModelStore }, { requireActivity().defaultViewModelCreationExtras }, {
    val fragment = this
    object : AbstractSavedStateViewModelFactory(fragment, fragment.arguments) {
        /**
         * 根据 [modelClass] 和 [handle] 创建 ViewModel 的 [ViewModelProvider.Factory] 将在
         * 此类的 [ViewModelProvider][android.arch.lifecycle.ViewModelProvider] 中使用。
         *
         * @param key  用于创建 ViewModel 的 key
         * @param modelClass ViewModel 的类型
         * @param handle 可用于存储数据的 [SavedStateHandle] ，它可以在未来的 [ViewModelProvider.Factory] 之间共享
         *
         * @return 一个新的 ViewModel
         */
        override fun <VM : ViewModel> create(
            key: String,
            modelClass: Class<VM>,
            handle: SavedStateHandle
        ): VM {
            // Erased at runtime, so a producer that returns another type fails only where the
            // caller uses the value as T.
            @Suppress("UNCHECKED_CAST")
            return viewModelProducer(handle) as VM
        }
    }
})

/**
 * 创建一个 [Fragment] 范围的 ViewModel ,这个 ViewModel 的生命周期与 Fragment 绑定在一起。
 * [viewModelProducer] 主要用来创建 ViewModel，想要做好解耦，可以使用依赖注入框架，
 * 并将 ViewModel 交给 [viewModelProducer] 来创建。
 */
inline fun <reified T : ViewModel> Fragment.fragmentViewModel(
    noinline viewModelProducer: (handle: SavedStateHandle) -> T
): Lazy<T> {
    // The owner is this fragment, so the ViewModel is cleared with the fragment rather than the
    // activity.
    val ownerProducer: () -> ViewModelStoreOwner = { this }
    // NONE skips locking, so the lazy must only be read from one thread.
    val owner = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
    // Extras fall back to CreationExtras.Empty when the owner offers no default factory.
    return createViewModelLazy(T::class, {
        owner.value.viewModelStore
    }, {
        (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }, {
        // The handle is pre-filled with the fragment's arguments. A null arguments bundle gives an
        // empty handle.
        val fragment = this
        object : AbstractSavedStateViewModelFactory(fragment, fragment.arguments) {
            /**
             * 根据 [modelClass] 和 [handle] 创建 ViewModel 的 [ViewModelProvider.Factory] 将在
             * 此类的 [ViewModelProvider][android.arch.lifecycle.ViewModelProvider] 中使用。
             *
             * @param key  用于创建 ViewModel 的 key
             * @param modelClass ViewModel 的类型
             * @param handle 可用于存储数据的 [SavedStateHandle] ，它可以在未来的 [ViewModelProvider.Factory] 之间共享
             *
             * @return 一个新的 ViewModel
             */
            override fun <VM : ViewModel> create(
                key: String,
                modelClass: Class<VM>,
                handle: SavedStateHandle
            ): VM {
                @Suppress("UNCHECKED_CAST")
                return viewModelProducer(handle) as VM
            }
        }
    })
}

/**
 * 创建一个 [FragmentActivity] 范围的 ViewModel ,这个 ViewModel 的生命周期与 Activity 绑定在一起。
 * [viewModelProducer] 主要用来创建 ViewModel，想要做好解耦，可以使用依赖注入框架，
 * 并将 ViewModel 交给 [viewModelProducer] 来创建。
 */
inline fun <reified T : ViewModel> FragmentActivity.activityViewModel(
    noinline viewModelProducer: (handle: SavedStateHandle) -> T
) = ViewModelLazy(T::class, { viewModelStore }, {
    // Handle defaults come from the launching intent's extras. When intent.extras is null the
    // handle starts empty.
    val activity = this
    object : AbstractSavedStateViewModelFactory(activity, activity.intent.extras) {
        /**
         * 根据 [modelClass] 和 [handle] 创建 ViewModel 的 [ViewModelProvider.Factory] 将在
         * 此类的 [ViewModelProvider][android.arch.lifecycle.ViewModelProvider] 中使用。
         *
         * @param key A key for the created ViewModel
         * @param modelClass The expected type of ViewModel
         * @param handle A new [SavedStateHandle] that can be used for storing data. It can be shared between
         * [ViewModelProvider.Factory] across different `create` functions.
         *
         * @return A new ViewModel
         */
        override fun <VM : ViewModel> create(
            key: String,
            modelClass: Class<VM>,
            handle: SavedStateHandle
        ): VM {
            // VM is always T here, because the lazy only asks for T::class.
            @Suppress("UNCHECKED_CAST")
            return viewModelProducer(handle) as VM
        }
    }
}, { defaultViewModelCreationExtras })
