/*
 * Shows one banner child at a time, a host banner or a user banner, chosen through setIdentity or
 * the two show methods. Each show call creates its banner only if none exists, adds it at full
 * width, and detaches and forgets the other banner. refreshBanners lets go of both banners'
 * bindings and removes both. After that, the next show call builds a new banner. Point and count
 * updates go to whichever banners currently exist, so calls made while neither exists do nothing.
 */
package com.welvidor.natives.ivp.audio.entry

import android.content.Context
import android.util.AttributeSet
import dagger.hilt.android.AndroidEntryPoint
import kotlin.jvm.JvmOverloads

@AndroidEntryPoint
class SocialBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    Hilt_SocialBannerView(context, attrs) {

    /**
     * Set only inside this class. It is null until showHostBanner runs, and null again after
     * showUserBanner or refreshBanners.
     */
    var hostBannerView: HostBannerView? = null
        private set
    var userBannerView: UserBannerView? = null
        private set

    fun showHostBanner() {
        // Reusing the existing instance means repeated calls never add a second host banner.
        if (hostBannerView == null) {
            hostBannerView = HostBannerView(context)
            addView(
                hostBannerView,
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        }
        // The user banner is nulled only when it is still a child here. A reference detached
        // elsewhere is kept.
        if (userBannerView != null && indexOfChild(userBannerView) != -1) {
            removeView(userBannerView)
            userBannerView = null
        }
    }

    fun showUserBanner() {
        if (userBannerView == null) {
            userBannerView = UserBannerView(context)
            addView(
                userBannerView,
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        }
        if (hostBannerView != null && indexOfChild(hostBannerView) != -1) {
            removeView(hostBannerView)
            hostBannerView = null
        }
    }

    /**
     * After this both banners are detached and dropped, so a later show call builds fresh ones.
     */
    fun refreshBanners() {
        // Bindings are let go before removal. After clearBinding the user banner's binding getter
        // throws, so both references are nulled below and never reused.
        hostBannerView?.releaseBinding()
        userBannerView?.clearBinding()
        hostBannerView?.let { removeView(it) }
        userBannerView?.let { removeView(it) }
        hostBannerView = null
        userBannerView = null
    }


    /**
     * Only true shows the point. False and null both hide it.
     */
    fun updatePoint(showPoint: Boolean?) {
        userBannerView?.setPointVisible(showPoint)
        hostBannerView?.setRedDotVisible(showPoint)
    }

    fun updateCount(countString: String) {
        hostBannerView?.setCountText(countString)
        userBannerView?.updateCount(countString)
    }

    // Hosts get the host banner, everyone else the user banner
    fun setIdentity(isHost: Boolean) {
        if (isHost) {
            showHostBanner()
        } else {
            showUserBanner()
        }
    }
}
