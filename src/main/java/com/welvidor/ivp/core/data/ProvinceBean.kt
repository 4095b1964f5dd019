package com.welvidor.ivp.core.data

/**
 * A province of the province and city pickers; the picker shows its name.
 */
class ProvinceBean {
    var provinceName: String = ""

    val pickerViewText: String get() = provinceName
}
