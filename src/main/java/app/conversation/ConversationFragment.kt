package app.conversation

import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.welvidor.ivp.core.api.model.MessagePrefix
import com.welvidor.ivp.core.data.IMUser
import com.welvidor.ivp.core.data.WMMediaType
import app.widget.LoadingDialog
import gift.SocialGiftViewModel
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import qm.CosUploader

class ConversationFragment : ConversationFragmentBase() {

    @Inject
    lateinit var conversationVMFactory: ConversationViewModel.ConversationViewModelFactory

    /** Built from the fragment's arguments, which seed the view model's SavedStateHandle. */
    val mediaViewModel: ConversationViewModel by viewModels {
        ConversationViewModel.provideFactory(conversationVMFactory, this, arguments, resources)
    }

    @Inject
    lateinit var giftVMFactory: SocialGiftViewModel.Factory

    /** The gift panel (gift.SocialGiftDialog) takes this one; it reads the same target user. */
    val giftViewModel: SocialGiftViewModel by viewModels {
        SocialGiftViewModel.provideFactory(giftVMFactory, this, arguments)
    }

    /**
     * Uploads the picked medium; the first progress report shows it in the chat as loading, the
     * end of the upload sends it or marks it failed.
     */
    override fun sendMessage(
        loadingDialog: LoadingDialog?,
        path: String,
        bucketName: String,
        type: WMMediaType,
        prefix: MessagePrefix,
        duration: Int,
        fee: Int
    ) {
        loadingDialog?.upload(path, bucketName, type, UploadCallback(Ref.BooleanRef(), this, path, prefix, fee, duration))
    }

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
                    fragment.mediaViewModel.sendPrefixedMessage(content, prefix)
                }
            }
        }

        override fun onError() {
            fragment.lifecycleScope.launch {
                uploadFailedCoroutine(fragment, content, type)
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
