/*
 * Media kinds, each carrying a lowercase string value matching its name.
 */
package com.welvidor.ivp.core.data

enum class WMMediaType(
    var value: String
) {
    IMAGE("image"), AUDIO("audio"), VIDEO("video"), LOG("log")
}
