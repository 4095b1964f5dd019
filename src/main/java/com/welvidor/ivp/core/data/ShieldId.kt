package com.welvidor.ivp.core.data

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * A user id the signed-in user has shielded.
 */
@Entity
data class ShieldId(
    @Id var id: Long = 0,
    var userId: String = ""
)
