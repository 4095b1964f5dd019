package com.welvidor.ivp.core.api.model

/**
 * The answer of fetching fate messages (AudioService.getFateMessages); callers keep it whole.
 */
class ReceiveFateMessageResponse
