package conversation

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * A Hilt activity that holds the Messages tab's list while the main page itself cannot start under
 * the tests; it gets its component the way the app's Hilt activities do.
 */
class ListHostActivity : FragmentActivity(), GeneratedComponentManagerHolder {
    private val componentManager by lazy { ActivityComponentManager(this) }

    override fun componentManager(): ActivityComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = CONTAINER })
        supportFragmentManager.beginTransaction()
            .add(CONTAINER, ConversationListFragment.newInstance(ConversationType.OUT_ROOM.value))
            .commitNow()
    }

    companion object {
        const val CONTAINER = 0x7f0f0001
    }
}
