/*
 * Holds two fixed composable slots, a title text from wx_gift_title and a back icon with no
 * content description, for code that expects composable lambdas.
 */
package app.mine

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.faceunity.nama.R

internal object WxGiftComposables {
    internal val titleContent: @Composable () -> Unit = {
        Text(text = stringResource(R.string.wx_gift_title))
    }

    internal val backIconContent: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.new_back_black),
            contentDescription = null,
        )
    }
}
