/*
 * Draws a fixed-width card with a title row, an explanatory text and one action button. The caller
 * handles navigation and launching through the two callbacks and drives the card with two Int
 * states. cooldownSeconds only supplies the minutes figure in the text, while the sign of
 * remainingSeconds picks one of three button branches.
 */
package app.rocket

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Both states have defaults, so a caller that omits them gets a 600-second cooldown and the ready
 * button, as the preview shows.
 */
@Composable
fun RocketScreen(
    onNavDetail: () -> Unit,
    cooldownSeconds: State<Int> = mutableStateOf(10 * 60),
    remainingSeconds: State<Int> = mutableStateOf(0),
    onLaunchRocket: () -> Unit
) {
    // Clip comes before background so the grey fill gets rounded corners, and padding comes last
    // so the content is inset inside that fill.
    Column(
        modifier = Modifier
            .width(205.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFFE8E8E8))
            .padding(10.dp),
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "月老小火箭",
                color = Color(0xFF555555),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = "获得更多次数>",
                modifier = Modifier
                    .clickable {
                        onNavDetail()
                    },
                color = Color(0xFFFC5471),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
        Spacer(modifier = Modifier.height(7.dp))
        // remember keeps the State object from the first composition, and the delegate reads its
        // current value on each recomposition.
        val cooldown by remember { cooldownSeconds }
        // Minutes use integer division: 600 seconds shows 10, 90 shows 1, and anything under 60
        // shows 0.
        Text(
            text = "如果出现无人聊天的情况，可通过月小火箭进行推流申请。推流后系统会立即帮助你推送你的招呼给异性。推流申请每${cooldown/60}分钟只能使用一次。",
            color = Color(0xFF555555),
            fontSize = 12.sp
        )
        Spacer(modifier = Modifier.height(5.dp))
        val remaining by remember { remainingSeconds }
        // The fixed 26dp height keeps the card the same size whichever button is shown.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(26.dp),
            contentAlignment = Alignment.Center
        ) {
            // The branches split on the sign of remaining and share width, shape and padding, so
            // only color, action and label differ.
            when {
                // This button's click handler does nothing, so a negative value blocks launching
                // until the owner of remainingSeconds changes it.
                remaining<0 -> {
                    // 显示次数不够
                    Button(
                        onClick = {},
                        modifier = Modifier
                            .width(108.dp),
                        shape = RoundedCornerShape(13.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = Color(0xFFCACACA)
                        ),
                        contentPadding = PaddingValues(0.dp),
                        content = RocketComposables.noChanceButtonContent
                    )
                }
                // This is the only branch wired to onLaunchRocket. The screen never changes
                // remaining itself, so moving out of this branch after a launch depends on whoever
                // owns remainingSeconds.
                remaining == 0 -> {
                    // 推流按钮
                    Button(
                        onClick = { onLaunchRocket() },
                        modifier = Modifier
                            .width(108.dp),
                        shape = RoundedCornerShape(13.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = Color(0xFFFC5471)
                        ),
                        contentPadding = PaddingValues(0.dp),
                        content = RocketComposables.sendButtonContent
                    )
                }
                else -> {
                    // 显示不可点击
                    Button(
                        onClick = { },
                        modifier = Modifier
                            .width(108.dp),
                        shape = RoundedCornerShape(13.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = Color(0xFFCACACA)
                        ),
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        // Shows raw seconds, not minutes and seconds, so 125 shows "125s".
                        Text(
                            text = "${remaining}s",
                            color = Color.White,
                            fontSize = 9.sp
                        )
                    }
                }
            }
        }
    }
}

@Preview
@Composable
fun RocketScreenPreview() {
    // Uses the defaults, so it renders the ready button and 10 in the text.
    RocketScreen(
        onNavDetail = {},
        onLaunchRocket = {}
    )
}
