/*
 * Builds FollowViewModel instances bound to the userId given to the factory. Any other requested
 * class throws IllegalArgumentException.
 */
package app.social

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FollowViewModelFactory(
    private val userId: Int
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // The cast is unchecked, but the equality check above guarantees T is FollowViewModel
            // here.
            modelClass == FollowViewModel::class.java -> FollowViewModel(userId) as T
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
