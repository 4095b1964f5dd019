package com.welvidor.ivp.core.api.model

/**
 * One page of the call history (v1/invite/history): the same answer as [CallHistoryResponse],
 * which the call history list reads, under the name the services and the history screen give it.
 */
typealias AudioCallHistoryResponse = CallHistoryResponse
