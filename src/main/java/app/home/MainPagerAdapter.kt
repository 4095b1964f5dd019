/*
 * Feeds a ViewPager2 with five tab fragments. Each page position is mapped through tabIds to an
 * id, and the id to a provider in tabFactories whose invoke builds a new fragment.
 * FragmentStateAdapter calls createFragment whenever a page needs one. The page count is the size
 * of tabFactories, so tabIds and tabFactories must stay in step.
 */
package app.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.audio.social.SocialContainerFragment
import app.common.Logger
import conversation.ConversationListFragment
import conversation.ConversationType
import fate.FateFragment
import app.mine.MineFragment
import app.ralsania.RalsaNiaFragment

/**
 * 主页面切换
 */
class MainPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    val tabIds: List<Int>
    // 函数嵌套表
    val tabFactories: HashMap<Int, () -> Fragment?>

    init {
        // 创建Fragment，<index, Fragment>
        tabFactories = hashMapOf(
            0 to HomeTabProvider,
            1 to MessageTabProvider,
            2 to ContactsTabProvider,
            3 to OutRoomTabProvider,
            4 to ProfileTabProvider
        )
        tabIds = listOf<Int>(0, 1, 2, 3, 4)
    }

    override fun createFragment(position: Int): Fragment {
        Logger.i("createFragment: $position")
        // 根据编号创建Fragments
        val fat = tabFactories[tabIds[position]]
        // An id with no provider throws IndexOutOfBoundsException, and a position outside tabIds
        // already throws from the list lookup. For example, position 3 maps to id 3 and builds a
        // ConversationListFragment of the out-room type.
        return fat?.invoke() ?: throw IndexOutOfBoundsException()
    }

    override fun getItemCount(): Int = tabFactories.size

    /**
     * Each provider is a stateless object implementing a function type, so the map holds them as
     * plain factories.
     */
    private object HomeTabProvider : () -> SocialContainerFragment {
        override fun invoke(): SocialContainerFragment {
            return SocialContainerFragment.newInstance()
        }
    }

    private object MessageTabProvider : () -> Fragment {
        override fun invoke(): Fragment {
            return RalsaNiaFragment.newInstance()
        }
    }

    private object ContactsTabProvider : () -> Fragment {
        override fun invoke(): Fragment {
            return FateFragment.newInstance()
        }
    }

    private object OutRoomTabProvider : () -> Fragment {
        override fun invoke(): Fragment {
            return ConversationListFragment.newInstance(ConversationType.OUT_ROOM.value)
        }
    }

    private object ProfileTabProvider : () -> Fragment {
        override fun invoke(): Fragment {
            return MineFragment()
        }
    }
}
