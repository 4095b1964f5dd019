/*
 * Holds one app-wide call-mode flag, mirrored in a plain field for synchronous reads and in
 * LiveData for observers; setEnabled updates both and must run on the main thread.
 */
package app.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CallModeStore @Inject constructor() {
    private val _enabled = MutableLiveData(false)
    val enabledLiveData: LiveData<Boolean> = _enabled

    private var enabled = _enabled.value ?: false

    val isEnabled: Boolean
        get() = enabled

    fun setEnabled(value: Boolean) {
        _enabled.value = value
        enabled = value
    }

    /**
     * Reads the LiveData value rather than the mirrored field.
     */
    fun isDisabled(): Boolean = !(_enabled.value ?: false)
}
