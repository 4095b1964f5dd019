package com.welvidor.ivp.core.data

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * SVGA 座驾文件数据表
 *
 */

@Entity
data class SvgaCar(
    @Id var id: Long = 0,
    var carSn: Long = 0,
    var tips: String = ""
)
