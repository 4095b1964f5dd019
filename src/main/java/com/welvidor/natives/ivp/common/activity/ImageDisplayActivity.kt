/*
 * Shows one photo across the full screen width, with a shared-element transition to and from the
 * screen that opened it. onCreate requests the transition feature before super.onCreate and reads
 * the URL and the optional dimensions from the intent. It then sizes the view from those
 * dimensions, so the view already has its final shape before the bitmap arrives. Glide then loads
 * the image and resizes the view from the image's real intrinsic size. Tapping the root view
 * finishes with the reverse transition.
 */
package com.welvidor.natives.ivp.common.activity

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.ChangeImageTransform
import android.transition.TransitionSet
import android.view.Window
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import app.common.ProgressDrawableFactory
import app.common.ScreenUtils
import app.databinding.ActivityImageDisplayBinding
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.pay.BaseRechargeActivity
import app.ui.StatusBarUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class ImageDisplayActivity : BaseRechargeActivity() {

    /**
     * Inflated in setContentViewByDataBinding and used from onCreate onward.
     */
    private lateinit var binding: ActivityImageDisplayBinding

    private var photoUrl: String? = null
    /**
     * Zero means no size was passed; adjustImageHeight does nothing unless both values are
     * positive.
     */
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0

    private fun configureSharedElementTransition() {
        window.apply {
            // requestFeature must run before any content is added, which is why onCreate calls
            // this before super.onCreate.
            requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
            val set = TransitionSet()
            set.addTransition(ChangeBounds())
            set.addTransition(ChangeImageTransform())
            // The same set is used for enter and exit, so closing reverses both the bounds change
            // and the image-matrix change.
            sharedElementEnterTransition = set
            sharedElementExitTransition = set
        }

    }

    private fun loadImage() {
        // Without a URL nothing loads, and the view keeps any size set by adjustImageHeight.
        if (photoUrl == null) {
            return
        }
        // A white progress drawable stays visible until the image is ready.
        val drawable = ProgressDrawableFactory.createWithColor(context, Color.WHITE)
            .apply { start() }

        Glide.with(context)
            .load(photoUrl)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .override(Int.MIN_VALUE, Int.MIN_VALUE)
            .dontAnimate()
            .placeholder(drawable)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // scale the image to screen width, keeping its aspect ratio
                    val params = binding.imageDisplay.layoutParams as ConstraintLayout.LayoutParams
                    params.width = ScreenUtils.getScreenWidth(context)
                    // Float division keeps the aspect ratio: for a 1080 px screen and an 800x1200
                    // image, the height is 1080 * 1.5 = 1620.
                    params.height = (params.width * (resource.intrinsicHeight.toFloat() / resource.intrinsicWidth)).toInt()
                    binding.imageDisplay.layoutParams = params
                    binding.imageDisplay.setImageDrawable(resource)
                }

                // Left empty, so the view keeps the last drawable it was given.
                override fun onLoadCleared(placeholder: Drawable?) = Unit
            })
    }

    private fun adjustImageHeight() {
        if (imageWidth > 0 && imageHeight > 0) {
            val params = binding.imageDisplay.layoutParams as ConstraintLayout.LayoutParams
            params.width = ScreenUtils.getScreenWidth(context)
            // For example, width 400 and height 300 from the intent on a 1080 px screen give a
            // height of 1080 * 0.75 = 810.
            params.height = (params.width * (imageHeight.toFloat() / imageWidth)).toInt()
            binding.imageDisplay.layoutParams = params
        }
    }

    override fun initStatusBar() {
        unLightStatusBar()
        StatusBarUtils.prepare(this)
        StatusBarUtils.setColor(this, Color.BLACK)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        configureSharedElementTransition()
        super.onCreate(savedInstanceState)

        intent?.run {
            photoUrl = getStringExtra(EXTRA_PHOTO)
            // A missing width or height extra gives 0, which skips the early sizing.
            imageWidth = getIntExtra(EXTRA_WIDTH, 0)
            imageHeight = getIntExtra(EXTRA_HEIGHT, 0)
        }
        // The shared element only pairs with the caller's view if this name matches the one the
        // caller used.
        ViewCompat.setTransitionName(binding.imageDisplay, EXTRA_TRANSITION_NAME)
        adjustImageHeight()
        loadImage()
        // supportFinishAfterTransition plays the exit shared-element transition before the
        // activity finishes.
        binding.rootImageDisplay.setOnClickListener { supportFinishAfterTransition() }
    }

    override fun setContentViewByDataBinding() {
        binding = ActivityImageDisplayBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    companion object {
        /**
         * Intent extra keys that the launching screen must fill in.
         */
        const val EXTRA_PHOTO = "photo"
        const val EXTRA_WIDTH = "width"
        const val EXTRA_HEIGHT = "height"
        const val EXTRA_TRANSITION_NAME = "transition_name"
    }
}
