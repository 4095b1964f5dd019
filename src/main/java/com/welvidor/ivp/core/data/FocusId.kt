package com.welvidor.ivp.core.data

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * A user id the signed-in user follows.
 */
@Entity
data class FocusId(
    @Id var id: Long = 0,
    var userId: String = ""
)
