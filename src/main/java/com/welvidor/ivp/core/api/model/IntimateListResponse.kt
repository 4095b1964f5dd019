/*
 * One page of IntimateBean entries, with the total page and row counts.
 */
package com.welvidor.ivp.core.api.model

data class IntimateListResponse(
    val totalPage: Int,
    val totalRows: Int,
    val list: List<IntimateBean>
)
