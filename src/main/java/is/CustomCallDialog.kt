/*
 * Shows a prompt saying a custom greeting upload is required. Cancel only closes it, and confirm
 * opens the greeting upload screen and then closes the dialog.
 */
package `is`

import android.content.Context
import app.common.noFastClick
import app.dialog.CustomAlertDialog
import app.im.util.ActivityStackManager
import com.welvidor.rongim.R

fun showUploadPrompt(context: Context){
    CustomAlertDialog.Builder(context)
        .setTitle("提示")
        .setMessage("需要完成上传自定义招呼才能使用哦~")
        .setNegativeButton(R.string.imi_common_button_cancel, null)
        .setPositiveButton("上传自定义招呼") { dialog, which ->
            noFastClick(which) {
                // The dialog closes only after the upload screen is started, and only when
                // noFastClick runs this block.
                ActivityStackManager.startGreetingUpload()
                dialog.dismiss()
            }
        }
        .create()
        .show()
}
