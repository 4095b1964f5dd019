package gift

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.welvidor.natives.ivp.R

/**
 * The reward dialog of a finished mission: a star over the reward text and a button to take it.
 * Taking it, or closing the dialog any other way, runs onClose once, which claims the reward.
 */
class GiftStarDialog(
    context: Context,
    themeResId: Int,
    private val onClose: () -> Unit,
) : Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_gift_star)
        findViewById<android.view.View>(R.id.gift_star_confirm).setOnClickListener { dismiss() }
        setOnDismissListener { onClose() }
    }
}
