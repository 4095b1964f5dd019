package com.welvidor.natives.ivp.common.bean.event

import com.welvidor.ivp.core.data.AccountInfo

/** A saved login account was deleted from the account list. */
class RemoveAccountEvent(val accountInfo: AccountInfo)
