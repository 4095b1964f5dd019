/*
 * Checks that a SignalMessage survives encode and the byte constructor with its content and empty
 * extra intact, and that a Message built around it reports the s:signal object name.
 */
package com.welvidor.rongim.config

import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SignalMessageTest {

    @Test
    fun heartbeatSignalSurvivesEncodeAndDecodeUnderItsObjectName() {
        val signal = SignalMessage.obtain("[keep]{\"inviteId\":\"a1\",\"light\":1}", "")

        // Decoding goes through the constructor that takes the encoded bytes.
        val decoded = SignalMessage(signal.encode())

        assertEquals("[keep]{\"inviteId\":\"a1\",\"light\":1}", decoded.content)
        assertEquals("", decoded.extra)
        // RongImManager routes by this name to SignalMessageConverter.
        assertEquals("s:signal", Message.obtain("10000", Conversation.ConversationType.PRIVATE, decoded).objectName)
    }
}
