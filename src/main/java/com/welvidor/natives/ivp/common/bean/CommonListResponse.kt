package com.welvidor.natives.ivp.common.bean

/**
 * 分页业务数据wrap
 */
data class CommonListResponse<L>(
    var list: List<L>,
    var totalNums: Int,
    var totalPages: Int,
)
