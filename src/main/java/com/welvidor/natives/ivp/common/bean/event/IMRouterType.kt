package com.welvidor.natives.ivp.common.bean.event

/** The kinds of IM route an IMRouterEvent carries. */
enum class IMRouterType {
    ROUTER_SEND_GREET,
}
