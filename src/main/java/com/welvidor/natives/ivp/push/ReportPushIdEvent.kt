package com.welvidor.natives.ivp.push

/**
 * The app was opened from a push carrying pushId; MainActivity reports it.
 */
data class ReportPushIdEvent(val pushId: String?)
