package app.im.util

import com.welvidor.natives.ivp.sdk.R

/**
 * The badge art of a profile's levels: a host's level, a user's wealth level and the VIP level.
 * No art per level ships, so each kind has one placeholder badge whatever the level.
 */
object LevelIconResolver {
    fun getHostLevelIcon(level: Int): Int = R.drawable.contact_host_tag

    fun getRichLevelIcon(level: Int): Int = R.drawable.profile_rich_level

    fun getVipLevelIcon(level: Int): Int = R.drawable.vip_circle_tag
}
