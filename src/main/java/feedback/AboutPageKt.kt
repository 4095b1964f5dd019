package feedback

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.common.Logger
import app.login.flow.ProtocolLinkSpans
import app.util.ChatInitializer
import com.faceunity.nama.R as FaceunityR
import com.welvidor.rongim.R

@Composable
fun AboutPage(versionString: String) {
    // The top padding of 180.dp sets where the logo starts, and the bottom padding leaves 44.dp
    // under the protocol line.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.imi_content_background))
            .padding(top = 180.dp, bottom = 44.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = FaceunityR.drawable.logo_dark),
            contentDescription = "about logo"
        )

        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = versionString,
            color = colorResource(id = FaceunityR.color.imi_text_color),
            fontSize = 12.sp
        )
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = stringResource(id = FaceunityR.string.imi_about_copyright),
            color = colorResource(id = FaceunityR.color.imi_text_color),
            fontSize = 12.sp
        )
        // The app name string is the plain prefix placed before the two links.
        ProtocolText(stringResource(id = FaceunityR.string.app_name_ivp))
    }
}

@Composable
@Preview
fun PreviewAboutPage() {
    // The preview passes a fixed label so the layout shows without runtime version data.
    AboutPage("版 本：8.5.0")
}


@Composable
fun ProtocolText(prefix: String) {
    val context = LocalContext.current
    // Offsets in this string follow the append order: with a prefix of length n, the register link
    // covers n to n+7, "和" sits at n+8, and the privacy link covers n+9 to n+16.
    val annotatedText = buildAnnotatedString {
        append(prefix)
        // The register annotation spans only its link.
        pushStringAnnotation("REGISTER URL", ChatInitializer.getUserRegistProtocol(context))
        withStyle(
            style = SpanStyle(
                color = Color.Blue
            )
        ) {
            append("《用户注册协议》")
        }
        pop()
        append("和")
        // Pushed after the register annotation is popped, so the two ranges do not overlap.
        pushStringAnnotation("PRIVACY URL", ChatInitializer.getUserPrivacyProtocol(context))
        withStyle(
            style = SpanStyle(
                color = Color.Blue
            )
        ) {
            append("《用户隐私协议》")
        }
        // This pops the privacy annotation, so neither annotation covers "和".
        pop()
    }
    // ClickableText only reports the tapped character offset, and the lambda decides which link,
    // if any, that offset belongs to.
    ClickableText(
        text = annotatedText,
        style = TextStyle(
            color = colorResource(id = FaceunityR.color.imi_text_color),
            fontSize = 12.sp
        ),
        onClick = { offset ->
            // The privacy link is checked first.
            annotatedText.getStringAnnotations("PRIVACY URL", start = offset, end = offset)
                .firstOrNull()?.let { annotation ->
                    Logger.i("offset: $offset, annotation: $annotation")
                    // The annotation's item is the URL string pushed while the text was built.
                    ProtocolLinkSpans.openWebPage(annotation.item)
                    // Returning here keeps one tap from opening both pages.
                    return@ClickableText
                }
            annotatedText.getStringAnnotations("REGISTER URL", start = offset, end = offset)
                .firstOrNull()?.let { annotation ->
                    Logger.i("offset: $offset, annotation: $annotation")
                    ProtocolLinkSpans.openWebPage(annotation.item)
                }
        }
    )
}
