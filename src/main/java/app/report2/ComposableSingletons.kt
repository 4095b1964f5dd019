/*
 * Holds fixed composable lambdas: a grey 18sp button label for a row scope, plus two previews that
 * render the report screen and type list over the shared ReportTypes list with empty callbacks.
 */
package app.report2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

object ComposableSingletons {
    val buttonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "提交",
            color = Color(0xFF979797),
            fontSize = 18.sp,
        )
    }
    /**
     * Supplies two default UploadReportImageModel entries as the image list; since every callback
     * is empty, interactions change nothing.
     */
    val typeChipsLambda: @Composable () -> Unit = {
        ReportScreen(
            typeList = ReportTypes.reportTypes,
            onSubmit = {},
            onReportTypeSelected = {},
            imageList= arrayListOf(UploadReportImageModel(),UploadReportImageModel()),
            onChooseImage={},
            onUpdateContent = {}
        )
    }
    val typeSingleLambda: @Composable () -> Unit = {
        ReportTypeList(list = ReportTypes.reportTypes, onSelected = {
        })
    }
}
