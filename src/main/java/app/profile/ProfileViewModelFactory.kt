/*
 * Builds ProfileViewModel with its targetId, since the default factory cannot supply constructor
 * arguments; targetId defaults to 0, and requesting any other class throws
 * IllegalArgumentException.
 */
package app.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ProfileViewModelFactory(private val targetId: Int = 0) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass == ProfileViewModel::class.java) {
            @Suppress("UNCHECKED_CAST")
            return ProfileViewModel(targetId) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
