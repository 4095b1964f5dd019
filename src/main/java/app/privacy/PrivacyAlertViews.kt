/*
 * Builds a full-screen privacy prompt view that the caller adds to its own hierarchy. The prompt
 * has two clickable agreement links and agree and disagree buttons. Either button only hides the
 * view, and onAgree runs only for agree, before hiding.
 */
package app.privacy

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.login.flow.ProtocolLinkSpans
import com.welvidor.ivp.login.R
import com.blankj.utilcode.util.SpanUtils

fun createPrivacyAlertView(
    context: Context,
    onAgree: () -> Unit,
): View {
    // Inflating with a null parent drops the layout root's params, so they are set explicitly
    // below.
    val privacyAlertView: View = LayoutInflater.from(context).inflate(
        R.layout.dialog_one_key_privacy,
        null,
    )
    privacyAlertView.layoutParams =
        ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT,
        )

    val contentTv = privacyAlertView.findViewById<TextView>(R.id.content)
    // Each setClickSpan covers only the text just appended, so the joining text stays plain; the
    // two links differ only by the integer passed (1 or 2).
    contentTv.text =
        SpanUtils()
            .append("《用户注册协议》")
            .setClickSpan(ProtocolLinkSpans.createClickableSpan(context, 1, Color.BLACK))
            .append("和")
            .append("《用户隐私协议》")
            .setClickSpan(ProtocolLinkSpans.createClickableSpan(context, 2, Color.BLACK))
            .create()
    // Without this movement method the ClickableSpans would ignore taps.
    contentTv.movementMethod = LinkMovementMethod.getInstance()
    privacyAlertView.findViewById<TextView>(R.id.agree).setOnClickListener {
        onAgree()
        // The view is hidden, not removed, so detaching it stays with the caller.
        privacyAlertView.visibility = View.GONE
    }
    privacyAlertView.findViewById<TextView>(R.id.disagree).setOnClickListener {
        privacyAlertView.visibility = View.GONE
    }

    return privacyAlertView
}
