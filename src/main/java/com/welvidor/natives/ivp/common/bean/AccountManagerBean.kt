package com.welvidor.natives.ivp.common.bean

import com.welvidor.ivp.core.data.AccountInfo

/**
 * One row of the account manager: a saved account, whether its delete icon shows (edit mode),
 * the delete button's state (0 hidden, 1 expanding, 2 shrinking) and whether the list is in edit
 * mode.
 */
class AccountManagerBean(
    var accountInfo: AccountInfo,
    var isShowDeleteIcon: Boolean = false,
    var deleteStatus: Int = 0,
    var isEditable: Boolean = false,
)
