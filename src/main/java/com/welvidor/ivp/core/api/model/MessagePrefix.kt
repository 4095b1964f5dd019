package com.welvidor.ivp.core.api.model

/**
 * The kind of a chat message, written in front of its content ([value] followed directly by the
 * body). Every value is six characters long, like [SignalPrefix], so a reader can cut it off the
 * front.
 */
enum class MessagePrefix(val value: String) {
    CHAT("[chat]"),
    SYSTEM("[syst]"),
    GIFT("[gift]"),
    IMAGE("[imag]"),
    VIDEO("[vdeo]"),
    VOICE("[voic]"),
    WEB("[webp]"),
    ROOM("[room]"),
    RED_PACKET("[rpkt]"),
    RECOMMEND("[reco]"),
    DESTROY_CHAT_ROOM("[dstr]"),
    STATE("[stat]"),
}
