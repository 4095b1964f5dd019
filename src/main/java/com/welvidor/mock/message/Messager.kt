/*
 * A frame layout view whose user id and message listener setters have empty bodies, so nothing is
 * stored or delivered.
 */
package com.welvidor.mock.message

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class Messager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Sets user identification.
     */
    fun setUserId(userId: Int) {
    }

    /**
     * The listener passed in is dropped, and no code in this class calls onMessage.
     */
    fun setMessageListener(listener: MessageListener) {}

    fun interface MessageListener {

        /**
         * Callback for a received message.
         */
        fun onMessage(message: String)
    }
}
