/*
 * Every gallery method builds a PictureSelector request with the Glide engine and a cap of one
 * item, then sends the result back under the caller's request code. takePhoto opens the camera
 * instead. chooseStateMedia picks between takePhoto and an all-types gallery. parseResult reads
 * only the first selected item.
 */
package app.im.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.ImageEngine
import media.picker.MediaPicker

/**
 * The media picker of the chat screens, over PictureSelector: one item per pick, handed back
 * through onActivityResult under the caller's request code. parseResult gives the app's media
 * type of the pick: 2 for an image, 3 for a video (the values MediaViewModel.updateMediaState
 * reads).
 */
class DefaultMediaPicker : MediaPicker {

    /**
     * The gallery shows images only and is started from an activity.
     */
    override fun pickImage(activity: Activity, requestCode: Int) {
        PictureSelector.create(activity).openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideImageEngine)
            .setMaxSelectNum(1)
            .forResult(requestCode)
    }

    /**
     * The gallery shows videos only.
     */
    override fun pickVideo(activity: Activity, requestCode: Int) {
        PictureSelector.create(activity).openGallery(SelectMimeType.ofVideo())
            .setImageEngine(GlideImageEngine)
            .setMaxSelectNum(1)
            .forResult(requestCode)
    }

    /**
     * Despite its name, this opens the gallery with ofAll rather than images only. It is started
     * from the fragment.
     */
    override fun pickImageFromFragment(fragment: Fragment, requestCode: Int) {
        PictureSelector.create(fragment).openGallery(SelectMimeType.ofAll())
            .setImageEngine(GlideImageEngine)
            .setMaxSelectNum(1)
            .forResult(requestCode)
    }

    override fun parseResult(data: Intent): Int {
        // An empty selection yields 0, which is neither the image code nor the video code.
        val media = PictureSelector.obtainSelectorList(data).firstOrNull() ?: return 0
        // Any item that is not an image counts as a video. For example, "image/jpeg" gives 2 and
        // "video/mp4" gives 3.
        return if (PictureMimeType.isHasImage(media.mimeType)) 2 else 3
    }

    override fun takePhoto(activity: Activity, requestCode: Int) {
        // The camera shows no thumbnail grid, so no image engine is set here.
        PictureSelector.create(activity).openCamera(SelectMimeType.ofImage())
            .forResultActivity(requestCode)
    }

    /**
     * Both branches use the same request code, so the caller handles a camera shot and a gallery
     * pick in one place.
     */
    override fun chooseStateMedia(activity: Activity, requestCode: Int, isCamera: Boolean) {
        if (isCamera) {
            takePhoto(activity, requestCode)
        } else {
            PictureSelector.create(activity).openGallery(SelectMimeType.ofAll())
                .setImageEngine(GlideImageEngine)
                .setMaxSelectNum(1)
                .forResult(requestCode)
        }
    }

    /** Loads the picker's thumbnails and previews with Glide. */
    private object GlideImageEngine : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }

        /**
         * override limits the loaded size to maxWidth by maxHeight instead of the full image.
         */
        override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
        }

        override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }

        /**
         * centerCrop fills the square grid cell and cuts off the overflow.
         */
        override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).centerCrop().into(imageView)
        }

        /**
         * This pauses all Glide requests tied to this context until resumeRequests is called.
         */
        override fun pauseRequests(context: Context) {
            Glide.with(context).pauseRequests()
        }

        override fun resumeRequests(context: Context) {
            Glide.with(context).resumeRequests()
        }
    }
}
