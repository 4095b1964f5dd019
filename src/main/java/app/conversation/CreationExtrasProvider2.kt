/*
 * Chooses CreationExtras in a fixed order: the optional provider's non-null result, else the
 * owner's default extras, else CreationExtras.Empty.
 */
package app.conversation

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider2(
    private val provider: (() -> CreationExtras?)?,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {

    override operator fun invoke(): CreationExtras {
        // a missing provider or a null result falls back to the owner's extras
        provider?.invoke()?.let { return it }
        // A provider that returns extras means owner.value is never read, so the Lazy owner stays
        // unresolved on that path.
        return if (owner.value is HasDefaultViewModelProviderFactory) {
            (owner.value as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }

}
