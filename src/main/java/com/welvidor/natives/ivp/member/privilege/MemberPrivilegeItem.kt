/*
 * Parcelable privilege entry that holds drawable resource ids for its icon and detail image, plus
 * its title and description text.
 */
package com.welvidor.natives.ivp.member.privilege

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class MemberPrivilegeItem(
    val id: Int,
    @get:DrawableRes @param:DrawableRes var icon: Int,
    @get:DrawableRes @param:DrawableRes var detailImg: Int,
    val title: String,
    val desc: String,
) : Parcelable {

    /**
     * This is not written to the parcel, so after unparceling it resets to desc and any
     * replacement text is lost.
     */
    @IgnoredOnParcel
    var displayDesc: CharSequence = desc

    override fun toString(): String {
        return "MemberPrivilegeItem(id=$id, icon=$icon, detailImg=$detailImg, title=$title, desc=$desc)"
    }
}
