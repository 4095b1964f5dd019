/*
 * Actions that can need real-person certification; label is inserted into the blocked-action
 * dialog message.
 */
package app.crypto

/**
 * 应用场景
 */
enum class RealCertTrigger(val label: String) {
    LAUNCH_VIDEO_MATCH("匹配"),
    ANSWER_VIDEO_MATCH("接单"),
    CHATROOM_CHAT("相亲广场发言"),
    PUBLISH_STATE("发动态"),
    DIRECT_VIDEO_CALL("发起直呼"),
    ANSWER_VIDEO_CALL("接听")
}
