/*
 * Exercises the chat room view model with no server. ChatRoomViewModel wraps a ChatRoomViewModel2
 * running on MainScope, and both share one ChatRoomManager set to room-1. Each test sends text,
 * idles the main looper so posted work runs, then reads the message LiveData. A sent message is
 * turned back into a list item by convertMessage, while empty text leaves the LiveData null and
 * shows a toast.
 */
package com.welvidor.rongim.chatroom

import android.os.Looper
import app.chatroom.hilt.ChatRoomManager
import app.chatroom.hilt.ChatRoomViewModel2
import app.common.AppContext
import app.common.ObjectBoxStore
import app.conversation.MessageUiModel
import app.conversation.convertMessage
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.MainScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Sending text in the chat room: the message built for the room reaches the list's LiveData. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatRoomViewModelTest {
    private lateinit var viewModel: ChatRoomViewModel

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        ObjectBoxStore.init(app)
        val manager = ChatRoomManager().apply { currentRoomId = "room-1" }
        viewModel = ChatRoomViewModel(ChatRoomViewModel2(MainScope(), manager))
        // The same manager is also set on the wrapper, so both layers see room-1.
        viewModel.chatRoomManager = manager
    }

    @After
    fun tearDown() {
        ObjectBoxStore.store.close()
    }

    @Test
    fun sentTextAtAUserReachesTheListAsAChatItem() {
        viewModel.sendPrefixedMessage(targetId = "7", targetNick = "Ann", message = "hi")
        shadowOf(Looper.getMainLooper()).idle()

        val message = viewModel.message.value
        assertNotNull(message)
        assertEquals(Conversation.ConversationType.CHATROOM, message!!.conversationType)
        // The cast fails unless the message converts to a chat row. Its at fields carry the
        // targetId and targetNick given to sendPrefixedMessage.
        val model = convertMessage(message) as MessageUiModel.ChatModel
        assertEquals("hi", model.message)
        assertEquals("7", model.atId)
        assertEquals("Ann", model.atNickname)
    }

    @Test
    fun emptyTextIsRefusedBeforeAnyRequest() {
        viewModel.sendMessage(msg = "")
        shadowOf(Looper.getMainLooper()).idle()

        // Still null: no message was ever posted.
        assertNull(viewModel.message.value)
        assertNotNull(ShadowToast.getTextOfLatestToast())
    }
}
