/*
 * ObjectBox entity for one unread conversation hint, keyed by its latest message ID, which the app
 * assigns itself.
 */
package com.welvidor.ivp.core.data

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class UnreadConversationHint(
    @Id(assignable = true)
    var latestMessageId: Long, // will be used as entity id

    var sentTime: Long,
    var targetId: String,
    var avatar: String,
    var nickname: String,
    var content: String
)
