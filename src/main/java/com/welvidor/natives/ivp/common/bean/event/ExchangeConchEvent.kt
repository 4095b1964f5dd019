package com.welvidor.natives.ivp.common.bean.event

/**
 * Posted after a conch exchange finishes; exchangeSuccess is false when it failed. A success
 * carries the balances after the exchange: conchAmount conch and goldAmount coins.
 */
class ExchangeConchEvent {
    var exchangeSuccess: Boolean = true
    var conchAmount: Long = 0
    var goldAmount: Long = 0
}
