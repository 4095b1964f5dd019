package com.welvidor.ivp.core.api.model

/**
 * The messages that mention the user (ApiService.getAtMessages).
 */
class AtMessagesResponse
