/*
 * Wraps a single carInfos list of SvgaCar entries as one response object.
 */
package com.welvidor.ivp.core.api.model

import com.welvidor.ivp.core.data.SvgaCar

data class SvgaCarListResponse(
    var carInfos: List<SvgaCar>
)
