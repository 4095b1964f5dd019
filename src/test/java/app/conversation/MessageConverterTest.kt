/*
 * Exercises convertMessage by passing text messages through InProcessImStore, draining the main
 * looper, and checking the resulting MessageUiModel. Each test starts with the app context,
 * ObjectBox store and RongIMClient initialized and the in-process store reset, and the ObjectBox
 * store is closed afterwards. In these cases the body prefix, [chat] or [gift], decides the model
 * type, and the extra JSON supplies fields such as earning.
 */
package app.conversation

import android.os.Looper
import app.common.AppContext
import app.common.ObjectBoxStore
import io.rong.imlib.InProcessImStore
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** An incoming IM message, as the stand-in store delivers it, becomes a conversation item. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MessageConverterTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        ObjectBoxStore.init(app)
        InProcessImStore.get().reset()
        RongIMClient.init(app, "test-key")
    }

    @After
    fun tearDown() {
        // Closing here pairs with the init in setUp, so each test opens the store again.
        ObjectBoxStore.store.close()
    }

    private fun receive(text: String, extra: String?): Message {
        val content = TextMessage.obtain(text).apply { setExtra(extra) }
        val message = InProcessImStore.get()
            .receive(Conversation.ConversationType.PRIVATE, "200", "200", content, 1_000L)!!
        // Runs any tasks queued on the main looper before the message is returned and converted.
        shadowOf(Looper.getMainLooper()).idle()
        return message
    }

    @Test
    fun incomingTextMessageBecomesAChatItem() {
        // The extra's shareFeeNew of 3 is expected to come back as earning 3.
        val model = convertMessage(receive("[chat]{\"msg\":\"hi there\"}", "{\"version\":\"7.0\",\"shareFeeNew\":3}"))

        assertTrue(model is MessageUiModel.ChatModel)
        model as MessageUiModel.ChatModel
        assertEquals("hi there", model.message)
        assertEquals(3, model.earning)
        assertEquals("200", model.targetId)
        assertEquals("200", model.senderId)
        assertEquals(1_000L, model.sentTime)
    }

    @Test
    fun giftMessageKeepsItsPipeFields() {
        // The pipe-separated body should give giftId 12, giftName Rose and store true.
        val model = convertMessage(receive("[gift]12|Rose|u1|x|x|x|1", null)) as MessageUiModel.GiftModel

        assertEquals(12, model.giftId)
        assertEquals("Rose", model.giftName)
        assertTrue(model.store)
    }

    @Test
    fun unreadableJsonBodyDropsTheMessage() {
        // The body after [chat] is not valid JSON, so convertMessage should return null rather
        // than throw.
        assertNull(convertMessage(receive("[chat]not json", "{\"version\":\"7.0\"}")))
    }
}
