/*
 * Inflates the host banner layout into this ConstraintLayout and forwards clicks on its task and
 * video icons to the optional lambdas the host assigns. The binding is held as a nullable field so
 * the host can drop it with releaseBinding.
 */
package com.welvidor.natives.ivp.audio.entry

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleObserver
import app.databinding.ViewHostBannerBinding

class HostBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), LifecycleObserver {

    /**
     * Each callback is null until the host sets it, and a click with no callback set is ignored.
     */
    var onVideoMatchClicked: (() -> Unit)? = null
    var onAudioMatchClicked: (() -> Unit)? = null
    var onNavTask: (() -> Unit)? = null

    /**
     * After releaseBinding sets this to null, setRedDotVisible throws a NullPointerException
     * through its !! operator.
     */
    private var binding: ViewHostBannerBinding? = ViewHostBannerBinding.inflate(
        LayoutInflater.from(
            context
        ), this, true
    )

    /**
     * This runs after the binding initializer above because of declaration order, so initEvent can
     * use binding.
     */
    init {
        setupViews()
        initEvent()
    }

    private fun initEvent() {
        binding!!.ivAnchorIncomeGold.setOnClickListener(this::onNavTaskClick)
        binding!!.ivVideo.setOnClickListener(this::onVideoMatchClick)
    }

    private fun onNavTaskClick(view: View) {
        onNavTask?.invoke()
    }


    private fun onVideoMatchClick(view: View) {
        onVideoMatchClicked?.invoke()
    }

    fun releaseBinding() {
        binding = null
    }

    fun setupViews() {
    }

    fun setCountText(countStr: String) {

    }

    fun setRedDotVisible(showPoint: Boolean?) {
        // Both null and false hide the dot.
        binding!!.viewRedDot.isVisible  = showPoint == true
    }
}
