package com.welvidor.ivp.core.data.dao

import app.common.ObjectBoxStore
import com.welvidor.ivp.core.data.SvgaCar
import com.welvidor.ivp.core.data.SvgaCar_

/**
 * The SVGA car files known on this device, in the ObjectBox store.
 */
object SvgaCarDao {

    @JvmStatic
    fun containsCar(carSn: Int): Boolean =
        ObjectBoxStore.get()
            .boxFor(SvgaCar::class.java)
            .query()
            .equal(SvgaCar_.carSn, carSn.toLong())
            .build()
            .use { it.count() > 0 }
}
