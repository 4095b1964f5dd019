/*
 * Declares a common contract for launching image, video, camera and mixed media pickers from an
 * activity or a fragment under a caller's request code, and for parsing the returned Intent into
 * an Int.
 */
package media.picker

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * 媒体框架接口
 */
interface MediaPicker {

    fun pickImage(activity: Activity, requestCode: Int)

    fun pickVideo(activity: Activity, requestCode: Int)

    fun pickImageFromFragment(fragment: Fragment, requestCode: Int)

    fun parseResult(data: Intent): Int

    fun takePhoto(activity: Activity, requestCode: Int)

    fun chooseStateMedia(activity: Activity, requestCode: Int, isCamera: Boolean = false)
}
