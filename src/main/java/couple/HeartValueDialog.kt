/*
 * A full-width, centred dialog that shows two blocks of styled Chinese rule text about the heart
 * value and closes when its button is tapped. onCreateView inflates the binding, onStart makes the
 * window transparent and sizes it, and onViewCreated builds both texts with SpanUtils chains and
 * assigns them to the binding. No arguments or state are read, so newInstance only constructs the
 * fragment.
 */
package couple

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import app.common.ScreenUtils
import app.databinding.CoupleRuleDialogBinding
import balance.BaseDialogFragment
import com.blankj.utilcode.util.SpanUtils

/**
 * 心动值说明
 *
 */
@StabilityInferred(parameters = 0)
class HeartValueDialog : BaseDialogFragment() {

    lateinit var binding: CoupleRuleDialogBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CoupleRuleDialogBinding.inflate(inflater)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes.also {
                it.width = ScreenUtils.screenWidth(context)
                it.gravity = Gravity.CENTER
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passing true to setFontSize treats the size as dp. The title segment gets 17 and the
        // body segment 12, with appendLine separating them.
        var spanUtils = SpanUtils().append("心动值说明").setFontSize(17, true).appendLine()
            .append("心跳的正常频率是每分钟60到100次之间，我遇见你后心跳指数100+").setFontSize(12, true)
        binding.ruleMain.text = spanUtils.create()

        // Each setTypeface or setLeadingMargin call styles the segment appended just before it.
        // The two numbered headings get a first-line indent of 21 dp converted to pixels, the 说明
        // heading gets 25 dp, and following lines get 1 pixel. The scoring figures are display
        // text only; nothing here computes the value.
        spanUtils =
            SpanUtils().append("心动值计算规则：").setFontSize(14, true).setTypeface(Typeface.DEFAULT_BOLD).appendLine()
                .append("1、如何让心动值加快升温？").setLeadingMargin(ScreenUtils.dpToPx(requireContext(), 21F), 1)
                .setTypeface(Typeface.DEFAULT_BOLD).appendLine()
                .append("你跟Ta在互动交往中，每类消耗金豆的行为都可增加心动值").appendLine()
                .append("发送消息（1条=0.2分）").appendLine()
                .append("赠送礼物（每消耗1000金豆=1分）").appendLine()
                .append("语音通话（每消耗3000金豆=3分）").appendLine()
                .append("2、如何避免心动值减弱？").setLeadingMargin(ScreenUtils.dpToPx(requireContext(), 21F), 1)
                .setTypeface(Typeface.DEFAULT_BOLD).appendLine()
                .append("若在24小时之内心动值没有升温，就会衰减1%～").appendLine()
                .append("说明：").setLeadingMargin(
                    ScreenUtils.dpToPx(
                        requireContext(),
                        25F
                    ), 1
                ).setTypeface(Typeface.DEFAULT_BOLD).appendLine()
                .append("心动值升温没有上限，心动值越高表示你们的感情越好！心动值衰减的期间，继续互动交往完成升温可以终止衰减。")
                .appendLine()
                .append("一定要多跟Ta互动培养感情，保持心动值增长，否则感情无法得到升温就危险啦～")
        // create() turns the finished chain into the styled text, so it must come after the last
        // append.
        binding.ruleDetail.text = spanUtils.create()

        // The only way out besides system dismissal; dismissAllowingStateLoss avoids a crash if
        // state was already saved.
        binding.coupleRuleClose.setOnClickListener(this::dismissOnClick)
    }

    private fun dismissOnClick(view: View) {
        dismissAllowingStateLoss()
    }

    companion object {
        fun newInstance(): HeartValueDialog {
            return HeartValueDialog()
        }
    }

}
