/*
 * Connects a remark editing screen to RemarkRepository. The target id comes from saved state,
 * loaded text is published through LiveData, and each write either saves or deletes depending on
 * whether the text is empty. All work is launched on the injected scope, not on viewModelScope.
 */
package app.remark

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Loads and saves the remark name of the user given by the "userId" argument.
 */
class RemarkViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val appScope: CoroutineScope,
    private val remarkRepo: RemarkRepository,
) : ViewModel() {

    /**
     * Dagger generates this factory, so callers supply only the SavedStateHandle and the other
     * constructor arguments are injected.
     */
    @AssistedFactory
    interface RemarkViewModelFactory {
        fun create(savedStateHandle: SavedStateHandle): RemarkViewModel
    }

    /**
     * The !! makes construction throw a NullPointerException when no "userId" argument is present.
     */
    private val userId: String = savedStateHandle.get<String>("userId")!!

    private val mutableRemark = MutableLiveData<String>()
    val remark: LiveData<String> = mutableRemark

    fun loadRemark() {
        appScope.launch {
            val remark = remarkRepo.getRemark(userId)
            // A missing remark is shown as a fixed prompt string instead of null.
            mutableRemark.value = remark ?: "请输入备注名称"
        }
    }

    fun updateRemark(remark: String) {
        appScope.launch {
            // An empty remark deletes the entry instead of storing an empty name.
            if (remark.isEmpty()) {
                remarkRepo.removeRemark(userId)
            } else {
                remarkRepo.saveRemark(userId, remark)
            }
        }
    }
}
