package app.audio.social

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayoutMediator
import com.welvidor.natives.ivp.R
import app.chatroom.hilt.ChatRoomViewModel2
import app.crypto.RealPersonStatusManager
import app.home.LoginStateHolder
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.rongim.msgwall.MessageWallViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentSocialContainerBinding
import javax.inject.Inject

/**
 * The main page's first tab: the social pages in a pager under their titles: the recommended
 * (dating) list, the nearby page (match banner and nearby list) and the voice-match page. The pages
 * read the message wall through this fragment's messageWallViewModel, which fetches its latest
 * entry when the tab's view is made.
 */
@AndroidEntryPoint
class SocialContainerFragment : HiltFragmentBase() {

    @Inject
    lateinit var chatRoomInMemoryDatasource: ChatRoomViewModel2

    @Inject
    lateinit var realCertStatusManager: RealPersonStatusManager

    @Inject
    lateinit var authController: LoginStateHolder

    @Inject
    lateinit var userInMemoryDatasource: UserInMemoryDatasource

    val messageWallViewModel: MessageWallViewModel by viewModels()

    private var binding: FragmentSocialContainerBinding? = null

    companion object {
        @JvmStatic
        fun newInstance(): SocialContainerFragment = SocialContainerFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentSocialContainerBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.socialPager.adapter = MutableFragmentAdapter(
            this,
            arrayListOf(DatingListFragment.newInstance(), SocialBannerFragment.create(true), VoiceMatchFragment.newInstance())
        )
        val titles = intArrayOf(R.string.mainui_social_recommend, R.string.mainui_social_nearby, R.string.mainui_social_voice_match)
        TabLayoutMediator(binding!!.socialTabs, binding!!.socialPager) { tab, position ->
            tab.setText(titles[position])
        }.attach()
        messageWallViewModel.setLatestMessage()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
