package com.welvidor.ivp.core.api.model

/**
 * The activity list (AudioService.getActivityList).
 */
data class ActivityResponse(
    val list: List<ActivityBean> = emptyList(),
)
