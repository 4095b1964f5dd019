/*
 * The image URL travels in the fragment's arguments. newInstance stores it under ARG_IMAGE_URL,
 * and onAttach reads it before onCreateView runs. onCreateView inflates the binding and then
 * starts the Glide load with an animated white progress drawable as the placeholder. The lifecycle
 * order of these callbacks is what guarantees both lateinit fields are set before loadImage reads
 * them.
 */
package app.profile

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.welvidor.natives.ivp.sdk.R
import app.databinding.ImageViewerFragmentBinding
import app.base.BaseFragment
import androidx.databinding.DataBindingUtil
import app.common.ProgressDrawableFactory

/**
 * Shows a single image; tapping the view finishes the hosting activity.
 */
class ImageViewerFragment : BaseFragment() {

    private lateinit var binding: ImageViewerFragmentBinding
    /**
     * Assigned in onAttach. Reading it earlier throws an uninitialized-property exception.
     */
    private lateinit var imageUrl: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_image_viewer, container, false)
        // Must come after the binding is assigned, because loadImage writes into
        // binding.imagePreview.
        loadImage()
        return binding.getRoot()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A fragment created without the URL argument, for example not through newInstance, fails
        // here at attach time rather than later with a blank view.
        imageUrl = arguments?.getString(ARG_IMAGE_URL)
            ?: throw IllegalArgumentException("must parse image url as argument")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener sits on the root view, so a tap anywhere on the fragment closes it.
        view.setOnClickListener {
            finishOnClick(this@ImageViewerFragment, it)
        }
    }

    private fun loadImage() {
        // With no context attached, nothing is loaded and the image view stays empty.
        val context = context ?: return
        val progressDrawable = ProgressDrawableFactory.createWithColor(context, Color.WHITE)
        // The drawable is started so the placeholder animates while the load runs. Glide swaps it
        // out once the image arrives.
        progressDrawable.start()

        Glide.with(context).load(imageUrl)
            .placeholder(progressDrawable)
            .into(binding.imagePreview)
    }

    companion object {

        const val ARG_IMAGE_URL = "image_url"

        fun newInstance(url: String): ImageViewerFragment {
            return ImageViewerFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_IMAGE_URL, url)
                }
            }
        }

        private fun finishOnClick(fragment: ImageViewerFragment, v: View?) {
            // When the fragment is not attached to an activity, activity is null and the tap does
            // nothing.
            fragment.activity?.finish()
        }
    }
}
