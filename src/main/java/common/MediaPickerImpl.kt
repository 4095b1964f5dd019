/*
 * Opens PictureSelector screens for one image, one video, a camera photo, or any media with an
 * optional camera tile. Each screen is tied to the caller's request code, and parseResult later
 * counts what came back. The gallery screens share the private GlideEngine for their thumbnails,
 * while the camera screen sets no engine.
 */
package common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.ImageEngine
import media.picker.MediaPicker

/**
 * The media picker on PictureSelector: each pick opens its gallery (or camera) for one kind of
 * media and returns the selection to onActivityResult under the given request code, where
 * PictureSelector.obtainSelectorList reads it. Thumbnails load through Glide.
 */
class MediaPickerImpl : MediaPicker {

    /**
     * setMaxSelectNum(1) allows at most one item, so parseResult on this result gives 0 or 1.
     */
    override fun pickImage(activity: Activity, requestCode: Int) {
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine)
            .setMaxSelectNum(1)
            .forResult(requestCode)
    }

    override fun pickVideo(activity: Activity, requestCode: Int) {
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofVideo())
            .setImageEngine(GlideEngine)
            .setMaxSelectNum(1)
            .forResult(requestCode)
    }

    /**
     * This is the same picker as pickImage, but it is created from the fragment, so the result
     * goes to the fragment's onActivityResult rather than its activity's.
     */
    override fun pickImageFromFragment(fragment: Fragment, requestCode: Int) {
        PictureSelector.create(fragment)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine)
            .setMaxSelectNum(1)
            .forResult(requestCode)
    }

    /** The number of media picked. */
    override fun parseResult(data: Intent): Int {
        // A null list from obtainSelectorList counts as 0, so a result with no readable selection
        // gives 0 instead of throwing.
        return PictureSelector.obtainSelectorList(data)?.size ?: 0
    }

    /**
     * Opens the camera alone, with no gallery grid and no image engine, and returns through
     * forResultActivity instead of forResult.
     */
    override fun takePhoto(activity: Activity, requestCode: Int) {
        PictureSelector.create(activity)
            .openCamera(SelectMimeType.ofImage())
            .forResultActivity(requestCode)
    }

    /**
     * Unlike the other gallery pickers, this one mixes images and videos and sets no max
     * selection, so the library default count applies. isCamera decides whether the grid offers a
     * camera entry.
     */
    override fun chooseStateMedia(activity: Activity, requestCode: Int, isCamera: Boolean) {
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofAll())
            .setImageEngine(GlideEngine)
            .isDisplayCamera(isCamera)
            .forResult(requestCode)
    }

    /**
     * A stateless singleton shared by every picker. Each load starts from Glide.with(context), so
     * the request follows that context's lifecycle.
     */
    private object GlideEngine : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }

        override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
            // Decodes at the picker's maxWidth by maxHeight instead of the view's size, so a large
            // photo is not loaded at full resolution.
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
        }

        override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }

        override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }

        /**
         * Pausing stops new Glide loads for this context until resumeRequests is called with the
         * same context.
         */
        override fun pauseRequests(context: Context) {
            Glide.with(context).pauseRequests()
        }

        override fun resumeRequests(context: Context) {
            Glide.with(context).resumeRequests()
        }
    }
}
