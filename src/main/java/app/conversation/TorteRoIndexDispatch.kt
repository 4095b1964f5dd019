/*
 * Index callback that makes the same obtainTorteRo request as TorteRoDispatch, built from a bean
 * and a flag.
 */
package app.conversation

import com.welvidor.ivp.core.api.model.TorteRoBean

internal class TorteRoIndexDispatch(
    private val fragment: ConversationFragment,
    private val bean: TorteRoBean,
    private val flag: Boolean,
) : (Int) -> Unit {

    override operator fun invoke(index: Int) = onIndexSelected(index)

    /**
     * The selected index is not used, so every index sends the same request with the bean's type
     * and the flag.
     */
    private fun onIndexSelected(index: Int) {
        fragment.mediaViewModel.obtainTorteRo(bean.type, flag)
    }

}
