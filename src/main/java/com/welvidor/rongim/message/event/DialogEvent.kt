package com.welvidor.rongim.message.event

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Server alert to show as a dialog; countdown is the signal's "time" in seconds (0 for none). It is
 * Parcelable because DialogInfoDialog takes it as an argument.
 */
@Parcelize
data class DialogEvent(
    val title: String,
    val msg: String,
    val countdown: Int,
) : SignalMessageEvent(), Parcelable
