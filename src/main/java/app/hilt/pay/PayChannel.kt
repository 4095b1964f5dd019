package app.hilt.pay

/**
 * 支付渠道枚举，用于标识客户端可选的支付方式。
 */
enum class PayChannel(val code: Int) {
    /**
     * 微信支付。
     */
    WX(1),

    /**
     * 支付宝支付。
     */
    ZFB(0);
}
