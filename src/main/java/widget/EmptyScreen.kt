/*
 * Full-screen placeholder that centres an icon above a description, plus a preview that renders it
 * on a white surface.
 */
package widget

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welvidor.ivp.core.R

@Composable
fun EmptyScreen(@DrawableRes icon: Int, desc: String) {
    // The Box fills its parent and centres the Column both ways.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // With a null contentDescription, accessibility services skip the image and rely on
            // the text.
            Image(painter = painterResource(id = icon), contentDescription = null)
            Spacer(modifier = Modifier.height(28.dp))
            // Text colour and size are fixed here rather than taken from the theme.
            Text(text = desc, color = Color(0xff2b2b2b), fontSize = 16.sp)
        }
    }
}

/**
 * Preview only; it uses a drawable from the core R class.
 */
@Preview
@Composable
fun EmptyScreenPreview() {
    Surface(
        color = Color.White
    ) {
        EmptyScreen(R.drawable.empty_heart_gray, "暂无内容")
    }
}
