/*
 * Builds a sample TorteRoBean by parsing a fixed JSON literal with GsonUtil. Its award list holds
 * one coin award (awardType 0, 3000) and one gift award (awardType 1, giftSn 6016), which exercise
 * both branches of AwardDialogFragment.
 */
package tortero

import app.common.GsonUtil
import com.welvidor.ivp.core.api.model.TorteRoBean

fun sampleTask(): TorteRoBean? {
    val json = """
    {
        "awardList": [
            {
                "awardNum": 3000,
                "awardType": 0,
                "giftSn": 0
            },
            {
                "awardNum": 1,
                "awardType": 1,
                "giftSn": 6016
            }
        ],
        "expireTime": 20,
        "finishState": 0,
        "receiveState": 0,
        "title": "充值8元，即可获得如下好礼",
        "type": 2
    }
    """.trimIndent()
    return GsonUtil.fromJson(json, TorteRoBean::class.java)
}
