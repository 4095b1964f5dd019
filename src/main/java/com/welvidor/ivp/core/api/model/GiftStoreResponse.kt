/*
 * Holds the list of gift store items returned by the server.
 */
package com.welvidor.ivp.core.api.model

data class GiftStoreResponse(
    val stuffList: List<GiftStoreBean>
)
