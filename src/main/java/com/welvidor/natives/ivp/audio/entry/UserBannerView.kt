/*
 * A user-side banner that inflates its layout into itself and sends nav and video-match taps to
 * callbacks set by its owner. While attached, it observes the current user's info and toggles a
 * plane-game entry, resizing the video-match image to make room. The observer is added on attach
 * and removed on detach, so updates arrive only while the view is in a window. A plane-game tap
 * opens the URL read from the latest info value. Once clearBinding runs, every method that touches
 * the views throws.
 */
package com.welvidor.natives.ivp.audio.entry

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import app.common.Logger
import app.common.noFastClick
import app.databinding.UserBannerBinding
import app.im.util.ActivityStackManager
import com.welvidor.ivp.core.data.MyInfo
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.natives.ivp.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.jvm.JvmOverloads

@AndroidEntryPoint
class UserBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    Hilt_UserBannerView(context, attrs),
    LifecycleObserver {

    /**
     * Read on attach, on detach and on plane-game taps.
     */
    @Inject
    lateinit var userInMemoryDatasource: UserInMemoryDatasource

    private var _binding: UserBannerBinding? = null
    /**
     * Throws NullPointerException after clearBinding has set the backing field to null.
     */
    private val binding: UserBannerBinding
        get() = _binding!!

    /**
     * The returned value is ignored. When a callback is null, its tap does nothing.
     */
    var onVideoMatchClicked: (() -> Unit?)? = null
    var onNavTask: (() -> Unit?)? = null

    /**
     * Held in one field so that detach removes the same instance that attach registered.
     */
    private val infoObserver = Observer<MyInfo> { info -> onMyInfoChanged(info) }
    /**
     * The last visibility applied by onMyInfoChanged. Direct calls to showPlaneGame do not update
     * it.
     */
    private var planeGameShown = false

    init {
        // The inflated layout is added to this view as a child, so no further addView is needed.
        _binding = UserBannerBinding.inflate(LayoutInflater.from(context), this, true)
        // The listeners need the binding, so they are wired only after inflation.
        initEvent()

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever has no lifecycle of its own. Removal in onDetachedFromWindow is the only
        // thing that stops updates.
        userInMemoryDatasource.myInfo.observeForever(infoObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        userInMemoryDatasource.myInfo.removeObserver(infoObserver)
    }

    private fun onMyInfoChanged(info: MyInfo) {
        Logger.i(info.toString())
        // Reacts only when the computed visibility changes. Because the field starts false, a first
        // update that resolves to hidden changes nothing. Visibility needs both the flag and a
        // non-empty URL, and that combined result is remembered.
        val visible = info.planeGame && info.planeGameUrl.isNotEmpty()
        if (planeGameShown != visible) {

            showPlaneGame(visible)

            planeGameShown = visible
        }
    }

    private fun initEvent() {
        // The handlers ignore the clicked view and only forward the tap.
        binding.ivUserNav.setOnClickListener(::onNavClick)
        binding.ivVideoMatch.setOnClickListener(::onVideoMatchClick)
        binding.tvPlaneGame.setOnClickListener(::onPlaneGameClick)
    }

    fun showPlaneGame(visible: Boolean) {

        // Visible uses the short image with weight 1.0f. Hidden uses the full image with weight 2f.
        // Reassigning layoutParams makes the view apply the changed value.
        binding.ivVideoMatch.apply {
            if (visible) {
                setImageResource(R.drawable.user_match_banner_short)
                (layoutParams as ConstraintLayout.LayoutParams).let { lp ->
                    lp.horizontalWeight = 1.0f
                    layoutParams = lp
                }
            } else {
                setImageResource(R.drawable.user_match_banner)
                (layoutParams as ConstraintLayout.LayoutParams).let { lp ->
                    lp.horizontalWeight = 2f
                    layoutParams = lp
                }
            }
        }

        // GONE rather than INVISIBLE, so the hidden entry takes no space next to the video-match
        // image.
        binding.tvPlaneGame.visibility = if (visible) {
            VISIBLE
        } else {
            GONE
        }
    }

    private fun onNavClick(view: View) {
        onNavTask?.invoke()
    }

    private fun onVideoMatchClick(view: View) {
        onVideoMatchClicked?.invoke()
    }

    fun updateCount(countStr: String) {
    }

    private fun onPlaneGameClick(view: View) {
        // The URL is read at tap time. If the current value or its URL is null, nothing opens.
        view.noFastClick {
            userInMemoryDatasource.myInfo.value?.planeGameUrl?.let { url -> ActivityStackManager.openUrl(context, url) }
        }
    }

    fun setPointVisible(showPoint: Boolean?) {
        // Only true shows fl. False and null both hide it.
        binding.fl.visibility = if (showPoint == true) {
            VISIBLE
        } else {
            GONE
        }
    }

    fun clearBinding() {
        // The owner must drop this view afterwards, because every binding access from now on
        // throws.
        _binding = null
    }
}
