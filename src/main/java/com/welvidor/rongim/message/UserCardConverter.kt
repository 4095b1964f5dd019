package com.welvidor.rongim.message

import com.welvidor.ivp.core.api.model.CardProfileResponse
import com.welvidor.ivp.core.data.UserCard

/**
 * Returns null when there is no response. The card's targetId is always the given targetId, never a
 * value from the response.
 */
fun convertToUserCard(targetId: String, response: CardProfileResponse?): UserCard? {
    return response?.let {
        val age = it.age
        val area = it.area
        val albums = it.albums

        // Only each album's minUrl is kept, in the original order.
        val albumList = albums.map { it.minUrl }
        val signature = it.signature
        val vocationString = it.vocation

        UserCard(
            targetId = targetId,
            age = age,
            location = area,
            photoList = albumList,
            signature = signature,
            occupation = vocationString,
        )
    }
}
