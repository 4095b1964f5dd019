package com.welvidor.rongim.message

/**
 * Upload/send state of an image or video message, matched to its message by accessUrl: fee is the
 * earning to show, fail marks a failed send.
 */
data class MediaState(
    val accessUrl: String,
    val isImage: Boolean,
    val fee: Int = 0,
    val fail: Boolean = false,
)
