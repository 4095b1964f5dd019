/*
 * Picks a view model factory: the owner's default factory when the owner provides one, otherwise
 * the fragment's own default factory.
 */
package app.conversation

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class FragmentViewModelFactoryProvider(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    override operator fun invoke(): ViewModelProvider.Factory {
        // Reading owner.value resolves the Lazy owner on the first call, and later calls reuse
        // that instance.
        val ownerIntance = owner.value
        return (ownerIntance as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
