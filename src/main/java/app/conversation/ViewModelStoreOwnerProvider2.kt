/*
 * Turns a provider of Any into a ViewModelStoreOwner supplier. The cast fails with
 * ClassCastException when the provided object is not an owner.
 */
package app.conversation

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProvider2(
    private val provider: () -> Any
) : () -> ViewModelStoreOwner {

    override operator fun invoke() = provider() as ViewModelStoreOwner

}
