package com.welvidor.ivp.core.api.model

/**
 * The impressions a user may leave after a call (ApiService.getAppraiseList).
 */
class AudioAppraiseListResponse
