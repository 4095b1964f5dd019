/*
 * Shows a row of login-method icons for account, phone, WX and QQ, and passes each tap to an
 * optional callback that the owner assigns. During construction the view inflates its binding,
 * copies the four icons into public fields and wires their click listeners. It also sets the
 * starting visibility from LoginConfig.WX_LOGIN_ENTRY and AppConfig.isMidFromType(). After that,
 * setType changes which icons, and whether the whole view, are shown.
 */
package com.welvidor.ivp.login.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.config.LoginConfig
import databinding.ViewLoginWayBinding
import app.im.util.AppConfig
import app.common.Logger
import app.common.noFastClick

class LoginWayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(
    context,
    attrs,
    defStyleAttr
) {

    /**
     * These callbacks are read when a tap happens, not when the listeners are wired, so setting
     * them after construction still works. A null callback makes the tap do nothing.
     */
    var onClickAccount: (() -> Unit)? = null
    var onClickPhone: (() -> Unit)? = null
    var onClickWx: (() -> Unit)? = null
    var onClickQQ: (() -> Unit)? = null
    /**
     * These fields are assigned inside initView during construction, so they are always set before
     * any outside caller can use them.
     */
    lateinit var ivAccount: View
    lateinit var ivPhone: View
    lateinit var ivWx: View
    lateinit var ivQq: View

    /**
     * This property must stay above the init block. Kotlin runs property initializers and init
     * blocks in the order they are written, so initView would otherwise read a binding that is not
     * yet assigned.
     */
    private val binding = ViewLoginWayBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    init {
        initView()
    }

    private fun initView() {
        ivAccount = binding.ivLoginAccount
        ivPhone = binding.ivLoginPhone
        ivWx = binding.ivLoginWx
        ivQq = binding.ivLoginQq
        // setType never changes the WX icon, so this config flag alone decides whether it shows.
        ivWx.visibility = if (LoginConfig.WX_LOGIN_ENTRY) View.VISIBLE else View.GONE

        if (AppConfig.isMidFromType()) {
            Logger.debug("==> is tianYanPlatform")
        } else {
            Logger.debug("==> not tianYanPlatform")
        }
        // The title is hidden exactly when isMidFromType() is true, matching the log branch above.
        binding.quickLoginTitle.visibility = if (AppConfig.isMidFromType()) GONE else VISIBLE
        ivAccount.setOnClickListener {
            onAccountClick(it)
        }
        ivPhone.setOnClickListener {
            onPhoneClick(it)
        }
        ivWx.setOnClickListener {
            onWxClick(it)
        }
        ivQq.setOnClickListener {
            onQqClick(it)
        }
    }

    /**
     * A value that matches no constant leaves every visibility unchanged. Changes build on each
     * other: calling TYPE_QUICK_LOGIN and then TYPE_ACCOUNT leaves otherLoginTitle hidden, because
     * TYPE_ACCOUNT does not touch it.
     */
    fun setType(type: Int) {
        when (type) {
            TYPE_QUICK_LOGIN -> {
                binding.otherLoginTitle.visibility = GONE
                ivAccount.visibility = GONE
                ivPhone.visibility = GONE
                visibility = VISIBLE
            }
            TYPE_ACCOUNT -> {
                ivPhone.visibility = GONE
                ivAccount.visibility = VISIBLE
                visibility = VISIBLE
            }
            TYPE_HIDDEN -> {
                visibility = GONE
            }
        }
    }

    /**
     * Each handler gives the tapped view to noFastClick, along with a block that calls the
     * matching callback.
     */
    private fun onAccountClick(view: View) {
        noFastClick(view) {
            onClickAccount?.invoke()
        }
    }

    private fun onPhoneClick(view: View) {
        noFastClick(view) {
            onClickPhone?.invoke()
        }
    }

    private fun onWxClick(view: View) {
        noFastClick(view) {
            onClickWx?.invoke()
        }
    }

    private fun onQqClick(view: View) {
        noFastClick(view) {
            onClickQQ?.invoke()
        }
    }

    companion object {
        const val TYPE_QUICK_LOGIN = 1
        const val TYPE_ACCOUNT = 2
        const val TYPE_HIDDEN = 3
    }
}
