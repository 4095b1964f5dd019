package com.welvidor.rongim.config

import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import org.json.JSONObject

/**
 * System notice from the platform: like a text message, a 6-character prefix followed by a JSON
 * body, plus the extra JSON. Travels under the object name "s:imi", which RongImManager treats as
 * silent (no sound, no notification), as JSON {"content", "extra"}.
 */
@MessageTag("s:imi")
class CustomSystemMessage private constructor(
    val content: String?,
    extra: String?,
) : MessageContent() {

    init {
        this.extra = extra
    }

    /** Decodes what [encode] wrote; a body that is not JSON gives an empty notice. */
    constructor(data: ByteArray) : this(decode(data))

    private constructor(json: JSONObject?) : this(json?.optString("content", null), json?.optString("extra", null))

    override fun encode(): ByteArray {
        val json = JSONObject()
        json.put("content", content)
        json.put("extra", extra)
        return json.toString().toByteArray(Charsets.UTF_8)
    }

    override fun toString(): String = "CustomSystemMessage(content=$content, extra=$extra)"

    companion object {
        private fun decode(data: ByteArray): JSONObject? = try {
            JSONObject(String(data, Charsets.UTF_8))
        } catch (e: Exception) {
            null
        }
    }
}
