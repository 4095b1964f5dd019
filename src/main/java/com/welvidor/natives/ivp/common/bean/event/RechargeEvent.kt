package com.welvidor.natives.ivp.common.bean.event

/**
 * Posted after a successful recharge. type is the pay kind for kinds 1 and 5 (0 otherwise), money
 * the amount paid.
 */
class RechargeEvent {
    var type: Int = 0
    var money: Int = 0
}
