package com.welvidor.rongim.config

import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import org.json.JSONObject

/**
 * IM signal: a 6-character prefix followed by a JSON body (see SignalMessageConverter), or the
 * "[keep]" heartbeat. Travels under the object name "s:signal" as JSON {"content", "extra"}.
 */
@MessageTag("s:signal")
class SignalMessage private constructor(
    val content: String?,
    extra: String?,
) : MessageContent() {

    init {
        this.extra = extra
    }

    /** Decodes what [encode] wrote; a body that is not JSON gives an empty signal. */
    constructor(data: ByteArray) : this(decode(data))

    private constructor(json: JSONObject?) : this(json?.optString("content", null), json?.optString("extra", null))

    override fun encode(): ByteArray {
        val json = JSONObject()
        json.put("content", content)
        json.put("extra", extra)
        return json.toString().toByteArray(Charsets.UTF_8)
    }

    override fun toString(): String = "SignalMessage(content=$content, extra=$extra)"

    companion object {
        @JvmStatic
        fun obtain(content: String?, extra: String?): SignalMessage = SignalMessage(content, extra)

        private fun decode(data: ByteArray): JSONObject? = try {
            JSONObject(String(data, Charsets.UTF_8))
        } catch (e: Exception) {
            null
        }
    }
}
