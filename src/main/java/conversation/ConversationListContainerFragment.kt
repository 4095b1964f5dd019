/*
 * Creates a FrameLayout with a generated id and, on first creation only, places a
 * ConversationListFragment inside it. The child gets the list type taken from this fragment's
 * arguments. The injected fields are filled by the members injector before the view exists.
 */
package conversation

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import app.chat.CallModeStore
import app.chatroom.hilt.ChatRoomViewModel2
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import javax.inject.Inject

/**
 * Holds one [ConversationListFragment] as its child, of the type given in the
 * "conversation_list_type" argument (the list outside rooms when none is given).
 */
class ConversationListContainerFragment : HiltConversationListContainerFragment() {

    @Inject
    lateinit var chatRoomInMemoryDatasource: ChatRoomViewModel2

    @Inject
    lateinit var authController: CallModeStore

    @Inject
    lateinit var userInMemoryDatasource: UserInMemoryDatasource

    /**
     * The id is generated at runtime because the child transaction needs a container id to replace
     * into.
     */
    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = FrameLayout(requireContext()).apply { id = View.generateViewId() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On recreation the child fragment manager restores the existing child, so adding one
        // again would stack a second list.
        if (savedInstanceState == null) {
            // Falls back to OUT_ROOM both when the key is missing and when there are no arguments
            // at all.
            val type = arguments?.getInt("conversation_list_type", ConversationType.OUT_ROOM.value)
                ?: ConversationType.OUT_ROOM.value
            childFragmentManager.beginTransaction()
                .replace(view.id, ConversationListFragment.newInstance(type))
                .commit()
        }
    }
}
