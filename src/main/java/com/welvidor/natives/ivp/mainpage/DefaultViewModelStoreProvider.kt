/*
 * Function object returning the activity's ViewModelStore, read from the activity on each call.
 */
package com.welvidor.natives.ivp.mainpage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class DefaultViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
