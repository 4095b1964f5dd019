package app.zalritec

import base.BaseLoginActivity

/**
 * Base of the sign-up info screens (SexSettingActivity, RequiredInfoActivity): screens of the
 * login flow, so their view models come from Hilt's factory and the login-success event they post
 * while they still stand opens the main page ([BaseLoginActivity]).
 */
abstract class BaseActivity : BaseLoginActivity()
