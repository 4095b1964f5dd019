/*
 * No-argument action that asks the media view model to obtain the TorteRo for the bean's type,
 * passing the stored flag unchanged.
 */
package app.conversation

import com.welvidor.ivp.core.api.model.TorteRoBean

internal class TorteRoDispatch(
    private val fragment: ConversationFragment,
    private val bean: TorteRoBean,
    private val flag: Boolean,
) : () -> Unit {

    override operator fun invoke() {
        fragment.mediaViewModel.obtainTorteRo(bean.type, flag)
    }

}
