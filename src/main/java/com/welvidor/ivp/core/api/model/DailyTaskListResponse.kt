package com.welvidor.ivp.core.api.model

/**
 * The daily task list (AudioService.getDailyTaskList).
 */
class DailyTaskListResponse
