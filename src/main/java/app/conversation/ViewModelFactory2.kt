/*
 * ViewModel factory that returns the provider's result for any requested class. The cast to T is
 * unchecked because of type erasure.
 */
package app.conversation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactory2(private val provider: () -> ViewModel) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T = provider() as T

}
