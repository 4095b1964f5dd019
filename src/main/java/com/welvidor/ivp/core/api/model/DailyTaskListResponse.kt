package com.welvidor.ivp.core.api.model

/**
 * The daily task list (AudioService.getDailyTaskInfo): the novice tasks and the daily tasks.
 */
class DailyTaskListResponse(
    val list: List<TaskBean> = emptyList(),
    val dailyList: List<TaskBean> = emptyList(),
)
