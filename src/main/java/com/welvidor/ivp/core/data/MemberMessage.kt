package com.welvidor.ivp.core.data

/**
 * A call message telling that [sender] became a member.
 */
data class MemberMessage(
    val sender: String,
) : CallMessageModel
