package chat.groupgreet

import app.pay.BaseRechargeActivity

/**
 * The base GroupGreetDetailActivity extends. The screen has no injected fields, and its
 * GroupGreetDetailViewModel is built by the default saved-state factory from the intent's extras.
 */
abstract class GroupGreetBaseActivity : BaseRechargeActivity()
