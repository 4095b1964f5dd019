package `is`

import balance.BaseDialogFragment

/**
 * The base UserGreetingDialog extends. The dialog has no injected fields, and its
 * GreetingViewModel is built by the default view-model factory through its no-argument
 * constructor.
 */
abstract class BaseGreetingDialog : BaseDialogFragment()
