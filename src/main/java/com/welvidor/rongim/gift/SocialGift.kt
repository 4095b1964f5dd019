/*
 * A parcelable gift record carrying its display name, price, image and animation paths, and
 * selection and stock flags.
 */
package com.welvidor.rongim.gift

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SocialGift(
    var sn: Int,
    var name: String,
    var price: Int = 0,
    var selected: Boolean,
    var lightMode: Boolean,
    var pngPath: String,
    var animationPath: String,
    var store: Boolean,
    var storeNum: Int = 0
) : Parcelable {
    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
