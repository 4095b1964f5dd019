/*
 * Draws a badge in which a number and the character "天" appear in small white text over the left
 * part of a background drawable. The preview shows it inside the app theme with the number 145.
 */
package gardevel

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.theme.AppTheme

import xiyuan.yiqizhumeng.com.R

@Composable
fun GardeVelIconView(
    number: Int,
) {
    // The Box has no size modifier, so it takes the size of its largest child, most likely the
    // image. CenterStart pins the text row to the left edge, centered vertically.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.CenterStart,
    ) {
        Image(
            painter = painterResource(id = R.drawable.fate_card_day_bg),
            contentDescription = null,
        )
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Shifts the text 28dp in from the badge's left edge.
            Spacer(modifier = Modifier.width(28.dp))
            Text(
                text = number.toString(),
                modifier = Modifier.alignByBaseline(),
                color = Color.White,
                fontSize = 12.sp,
            )
            Text(
                text = "天",
                modifier = Modifier.alignByBaseline(),
                color = Color.White,
                fontSize = 7.sp,
            )
        }
    }
}

@Composable
@Preview
fun GardeVelIconPreview() {
    AppTheme {
        GardeVelIconView(
            number = 145,
        )
    }
}
