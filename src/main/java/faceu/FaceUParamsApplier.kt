package faceu

import beauty.FuRenderer
import com.welvidor.ivp.core.api.model.FaceUParamsResponse

/**
 * Hands the beauty settings saved on the server to the renderer. A null renderer means the shared
 * one.
 */
class FaceUParamsApplier(
    private val renderer: FuRenderer?,
    private val params: FaceUParamsResponse,
) {
    fun applyParams() {
        (renderer ?: FuRenderer.getInstance()).setFaceUParams(params)
    }
}
