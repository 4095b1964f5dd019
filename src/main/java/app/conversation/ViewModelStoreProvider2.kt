/*
 * Returns the ViewModelStore of the Lazy owner, so the owner is resolved only when the store is
 * first requested.
 */
package app.conversation

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider2(
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    override operator fun invoke() = owner.value.viewModelStore

}
