package com.welvidor.ivp.core.api.model

/**
 * The kind of a signal message: the leading six characters of its content, followed by a JSON
 * body.
 */
enum class SignalPrefix(val value: String) {
    CALL("[call]"),
    COUPLE("[cple]"),
    CONTROL("[ctrl]"),
    MSG_WALL("[mwal]"),
    FREE_VIDEO_CALL("[fvid]"),
    DIALOG("[dlog]"),
    FATE("[fate]"),
    NOTIFICATION("[note]"),
}
