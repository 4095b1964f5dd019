package com.welvidor.ivp.core.data

/**
 * A line of the message list shown during a call.
 */
interface CallMessageModel
