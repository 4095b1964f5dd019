/*
 * Data-binding adapters that turn one IMContact into view state for a contact row: the avatar
 * image and its click, an identity tag icon, the row background and a member badge. Each adapter
 * is a static function keyed by its XML attribute name. Each one returns without touching the view
 * when the contact is null, so the view keeps whatever state it already had.
 */
package app.contact.list

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import image.ImageLoader
import app.social.IdentityType
import c30.c_2
import com.welvidor.ivp.core.api.model.IMContact
import com.welvidor.ivp.core.widget.MemberBadge
import com.welvidor.rongim.R
import kotlin.jvm.JvmStatic

object ContactBindingAdapters {
    @BindingAdapter("contactAvatar")
    @JvmStatic
    fun bindContactAvatar(imageView: ImageView, contact: IMContact?) {
        // A contact with an avatar gets it loaded, with the default avatar drawable passed along,
        // and a click that hands the contact to c_2.f().o. A non-null contact whose avatar is null
        // falls through to the elvis branch.
        contact?.avatar?.let { avatar ->
            ImageLoader.loadImage(imageView.context, imageView, avatar, R.drawable.ivp_common_defualt_avatar_64)
            imageView.setOnClickListener {
                c_2.f().o(contact)
            }
        } ?: contact?.let {
            imageView.setImageResource(R.drawable.ivp_common_defualt_avatar_64)
            // Clearing the listener stops a click set for an earlier contact from firing on a
            // contact that has no avatar.
            imageView.setOnClickListener(null)
        }
    }

    @BindingAdapter("identityTag")
    @JvmStatic
    fun bindIdentityTag(imageView: ImageView, contact: IMContact?) {
        // A null userType leaves the icon and visibility unchanged, and any type other than the
        // two host values hides the view and clears its image.
        contact?.userType?.let { type ->
            when (type) {
                IdentityType.IVP_HOST.value -> {
                    imageView.visibility = View.VISIBLE
                    imageView.setImageResource(R.drawable.contact_host_tag)
                }
                IdentityType.WEIMAI_HOST.value -> {
                    imageView.visibility = View.VISIBLE
                    imageView.setImageResource(R.drawable.contact_certification_tag)
                }
                else -> {
                    imageView.visibility = View.GONE
                    imageView.setImageResource(0)
                }
            }
        }
    }

    @BindingAdapter("itemBg")
    @JvmStatic
    fun bindItemBackground(view: ConstraintLayout, contact: IMContact?) {
        contact?.let {
            // Rows whose contact is the current room host get a fixed colour, and every other row
            // is reset to transparent, so a reused view loses an earlier highlight.
            if (it.currentRoomHost) {
                view.setBackgroundColor(Color.parseColor("#444957"))
            } else {
                view.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    @BindingAdapter("memberTag")
    @JvmStatic
    fun bindMemberTag(memberBadge: MemberBadge, contact: IMContact?) {
        contact?.let {
            // An operator value of 1 hides the badge, and any other value sets the badge type from
            // vipType.
            if (it.operator == 1) {
                memberBadge.visibility = View.GONE
            } else {
                memberBadge.setType(it.vipType)
            }
        }
    }
}
