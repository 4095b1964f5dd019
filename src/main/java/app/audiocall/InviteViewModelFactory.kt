package app.audiocall

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the call screen's AudioCallViewModel for one call, named by its invite id.
 */
class InviteViewModelFactory(private val inviteId: String) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(AudioCallViewModel::class.java)) {
            return AudioCallViewModel(inviteId) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
