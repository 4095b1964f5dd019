package com.welvidor.mock.account

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

/**
 * A debug panel for the account login page: an account field, a password field and a login button
 * that hands both texts to the login listener. It has an id of its own, so a page can lay it out
 * and find it again.
 */
class AccountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val accountInput = EditText(context)
    private val passwordInput = EditText(context)
    private val loginButton = Button(context)

    init {
        id = View.generateViewId()
        orientation = VERTICAL
        accountInput.hint = "account"
        passwordInput.hint = "password"
        loginButton.text = "login"
        addView(accountInput)
        addView(passwordInput)
        addView(loginButton)
    }

    fun setOnLoginListener(listener: (String?, String) -> Unit) {
        loginButton.setOnClickListener {
            listener(accountInput.text?.toString(), passwordInput.text.toString())
        }
    }
}
