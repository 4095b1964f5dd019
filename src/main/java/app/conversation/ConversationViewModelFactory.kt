/*
 * Adapts the saved-state ViewModel factory to the conversation screen. create ignores the key and
 * the requested class, and builds the model from the SavedStateHandle and Resources through the
 * injected factory.
 */
package app.conversation

import android.content.res.Resources
import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

@Suppress("UNCHECKED_CAST")
class ConversationViewModelFactory(
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle?,
    val factory: ConversationViewModel.ConversationViewModelFactory,
    val resources: Resources,
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    public override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // The cast is unchecked, so callers must ask for the type that factory.create returns.
        return factory.create(handle, resources) as T
    }
}
