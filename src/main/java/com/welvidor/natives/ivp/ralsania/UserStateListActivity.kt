/*
 * Shows a list of posted states, either for the signed-in user or for another user, chosen from
 * the launch extras. onCreate reads the extras into userId, nickname and isMine, then sets up the
 * toolbar and publish button and places a StateListFragment in the container. Only the own-list
 * path shows the publish button. That button launches StatePublishActivity through
 * publishLauncher, and an OK result asks the kept fragment to reload its states. start builds the
 * launching intent with the same extra keys that initIntent reads.
 */
package com.welvidor.natives.ivp.ralsania

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import com.welvidor.natives.ivp.R
import com.welvidor.natives.ivp.statepublish.StatePublishActivity
import databinding.ActivityUserStateListBinding
import app.crypto.RealCertTrigger
import app.crypto.RealPersonStatusManager
import app.ralsania.HiltComponentActivity
import app.ralsania.SocialPageType
import app.ralsania.StateListFragment
import app.social.UserStore
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class UserStateListActivity : HiltComponentActivity() {

    private lateinit var binding: ActivityUserStateListBinding

    private var userId = 0
    private var nickname = ""
    private var isMine = true
    /**
     * Set only by showMineFragment, so refreshFragment has an effect only on the own-list page.
     */
    private var currentFragment: StateListFragment? = null

    @Inject
    lateinit var realCertStatusManager: RealPersonStatusManager

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity reaches the started state.
     */
    private val publishLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        onPublishResult(result = result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView and showContentFragment, since both branch on isMine and the
        // title uses nickname.
        initIntent()
        initView()
        showContentFragment()
    }

    override fun setContentViewByDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_state_list)
    }

    fun initIntent() {
        userId = intent?.getIntExtra("userId", 0) ?: 0
        nickname = intent?.getStringExtra("nickname") ?: ""
        // A missing extra gives 0, so start(context) with its defaults opens the own list: userId
        // 0 makes isMine true.
        isMine = userId == 0 || userId == UserStore.getUid()
    }

    fun initView() {
        binding.toolbar.setNavigationOnClickListener { onBackClick() }
        if (isMine) {
            binding.toolbar.title = "我的动态"
            binding.publishState.visibility = View.VISIBLE
            binding.publishState.setOnClickListener { onPublishClick() }
        } else {
            // With the default empty nickname the title is only the suffix text.
            binding.toolbar.title = "${nickname}的动态"
            binding.publishState.visibility = View.GONE
        }
    }

    fun showContentFragment() {
        if (isMine) {
            showMineFragment()
        } else {
            showUserFragment()
        }
    }

    fun showMineFragment() {
        currentFragment = StateListFragment.newInstance(SocialPageType.MINE).also {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, it)
                .commit()
        }
    }

    fun showUserFragment() {
        val fragment = StateListFragment.newInstance(
            type = SocialPageType.USER,
            userId = userId,
        )
        // replace removes any fragment already in the container before adding this one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    fun refreshFragment() {
        currentFragment?.reloadStates()
    }

    private fun onBackClick() {
        finish()
    }

    private fun onPublishClick() {
        // When the check returns true, the publish screen is not opened.
        if (realCertStatusManager.checkAndShowDialog(context, supportFragmentManager, RealCertTrigger.PUBLISH_STATE)) {
            return
        }
        publishLauncher.launch(Intent(this, StatePublishActivity::class.java))
    }

    private fun onPublishResult(result: ActivityResult) {
        // Canceled or any other result codes leave the list unchanged.
        if (result.resultCode == Activity.RESULT_OK) {
            refreshFragment()
        }
    }

    companion object {
        /**
         * 跳转到状态列表页。
         * @param userId 要查看状态列表的用户 ID，为 0 或本人时显示我的动态，否则显示他人状态列表
         * @param nickname 用户昵称，用于标题显示
         */
        fun start(context: Context, userId: Int = 0, nickname: String = "") {
            val intent = Intent(context, UserStateListActivity::class.java).apply {
                // These keys must match the ones read in initIntent, or the extras fall back to 0
                // and empty.
                putExtra("userId", userId)
                putExtra("nickname", nickname)
            }
            context.startActivity(intent)
        }
    }
}
