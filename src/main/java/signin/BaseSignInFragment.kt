package signin

import balance.BaseDialogFragment

/**
 * The base SignInDialog extends. The dialog has no injected fields, and its SignInViewModel is
 * built by the default view-model factory through its no-argument constructor.
 */
abstract class BaseSignInFragment : BaseDialogFragment()
