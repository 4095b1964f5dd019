package app.im.util

import android.content.Context
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener

/**
 * Asks the MSA SDK for the device's advertising ids. The callback hears onSuccess with the AAID
 * and OAID when the device supports the SDK, and onFail otherwise.
 */
class OaidHelper(private val callback: Callback) : IIdentifierListener {

    interface Callback {
        fun onFail()

        fun onSuccess(aaid: String, oaid: String)
    }

    fun request(context: Context) {
        MdidSdkHelper.InitSdk(context, false, this)
    }

    override fun OnSupport(isSupport: Boolean, supplier: com.bun.miitmdid.interfaces.IdSupplier?) {
        if (isSupport && supplier != null && supplier.isSupported) {
            callback.onSuccess(supplier.aaid ?: "", supplier.oaid ?: "")
        } else {
            callback.onFail()
        }
    }
}
