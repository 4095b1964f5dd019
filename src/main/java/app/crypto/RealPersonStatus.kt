/*
 * Real-person certification states; value is the integer persisted by RealPersonStatusManager.
 */
package app.crypto

enum class RealPersonStatus(val value: Int) {
    /**
     * 未认证
     */
    NONE(0),

    /**
     * 真人认证通过
     */
    PASSED(1),

    /**
     * 与头像不符
     */
    NOT_MATCH(2)
}
