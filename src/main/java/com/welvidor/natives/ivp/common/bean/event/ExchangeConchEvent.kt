package com.welvidor.natives.ivp.common.bean.event

/** Posted after a conch exchange finishes; exchangeSuccess is false when it failed. */
class ExchangeConchEvent {
    var exchangeSuccess: Boolean = true
}
