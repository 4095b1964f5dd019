/*
 * Wraps a gallery result: a message, an integer result code and the items.
 */
package com.welvidor.ivp.core.api.model

data class GalleryResponse(
    var message: String,
    var result: Int,
    var list: MutableList<GalleryItem>
)
