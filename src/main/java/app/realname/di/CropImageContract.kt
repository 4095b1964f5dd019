/*
 * Opens the uCrop screen to crop an image and returns the cropped image's Uri. The input pair is
 * the source Uri and then the destination Uri. The result is null if the crop was not accepted.
 */
package app.realname.di

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import com.yalantis.ucrop.UCrop
import androidx.activity.result.contract.ActivityResultContract

class CropImageContract : ActivityResultContract<Pair<Uri, Uri>, Uri?>() {
    override fun createIntent(context: Context, destinationUrisInput: Pair<Uri, Uri>): Intent {
        // The output is a JPEG with the bottom controls hidden and the bars in black. The aspect
        // ratio is 1.58:1. The size cap of 1080x683 keeps about the same ratio (1080 / 683 ≈
        // 1.58).
        return UCrop.of(
            destinationUrisInput.first,
            destinationUrisInput.second
        )
            .withOptions(
                UCrop.Options()
                    .apply {
                        setHideBottomControls(true)
                        setCompressionFormat(Bitmap.CompressFormat.JPEG)
                        setStatusBarColor(Color.BLACK)
                        setToolbarColor(Color.BLACK)
                        setToolbarWidgetColor(Color.WHITE)
                    }
            )
            .withAspectRatio(1.58f, 1f)
            .withMaxResultSize(1080, 683)
            .getIntent(context)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        // A cancelled crop, or a result with no data, gives null instead of an output Uri.
        return if (resultCode == Activity.RESULT_OK && intent != null) {
            UCrop.getOutput(intent)
        } else {
            null
        }
    }
}
