/*
 * Function object that takes an IMUser and opens a conversation screen with that user from the
 * visitor screen.
 */
package com.welvidor.natives.ivp.member.visit

import com.welvidor.ivp.core.data.IMUser
import com.welvidor.rongim.conversation.ConversationActivity

class ConversationOpener constructor(
    private val context: VisitorActivity,
) : (IMUser) -> Unit {
    override fun invoke(it: IMUser) {
        ConversationActivity.launch(context, it)
    }
}
