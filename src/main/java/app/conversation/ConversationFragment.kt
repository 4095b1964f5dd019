package app.conversation

import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.welvidor.ivp.core.api.model.MessagePrefix
import com.welvidor.ivp.core.data.IMUser
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import qm.CosUploader

class ConversationFragment : ConversationFragmentBase() {

    private val viewModel: ConversationViewModel by viewModel()

    /**
     * The progress flag is a shared Ref, so every callback holding it sees the same flag; once
     * set, later reports send nothing.
     */
    private class UploadCallback(
        private val progress: Ref.BooleanRef,
        private val fragment: ConversationFragment,
        private val content: String,
        private val prefix: MessagePrefix,
        private val type: Int,
        private val duration: Int
    ) : CosUploader.Callback {
        override fun onSuccess(accessUrl: String, bucketName: String, cosPath: String) {
            // Runs in the fragment's lifecycleScope, so it is cancelled if the fragment is
            // destroyed first.
            fragment.lifecycleScope.launch {
                sendAudioCoroutine(fragment, accessUrl, duration, type, content)
            }
        }

        override fun onProgress(percent: Int) {
            // Only the first progress report sends the message
            if (!progress.element) {
                // Set before launching, so a report arriving before the coroutine runs cannot send
                // a second message.
                progress.element = true
                fragment.lifecycleScope.launch {
                    fragment.viewModel.sendMessageWithDefaults(content, prefix, type)
                }
            }
        }

        override fun onError() {
            fragment.lifecycleScope.launch {
                uploadFailedCoroutine(fragment, content, duration)
            }
        }
    }

    // Creates view models by delegating to the given creator
    private class ViewModelFactory(
        private val creator: () -> ViewModel
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // T is erased, so a mismatched creator result fails with ClassCastException where the
            // caller uses it, not here.
            return creator() as T
        }
    }

    /**
     * Builds the fragment with its arguments under the keys ConversationViewModel reads from its
     * SavedStateHandle.
     */
    object Factory {
        fun newInstance(
            targetUser: IMUser,
            conversationType: Int,
            isFromNearby: Boolean = false,
            isGreeting: Boolean = false,
            fromNotification: Boolean = false,
        ): ConversationFragment = ConversationFragment().apply {
            arguments = bundleOf(
                "target_user" to targetUser,
                "conversation_type" to conversationType,
                "from_nearby" to isFromNearby,
                "greeting" to isGreeting,
                "from_notification" to fromNotification,
            )
        }
    }
}
