package app.zalritec

/**
 * Base of the sign-up info screens that set their content through data binding
 * (setContentViewByDataBinding, RequiredInfoActivity); view models as in [BaseActivity].
 */
abstract class BaseDataBindingActivity : BaseActivity()
