/*
 * Lets the user set a remark for another user, shown in a toolbar titled with that user's
 * nickname. The target id and nickname come from the launching intent, which start() builds. The
 * intent extras also seed the view model's SavedStateHandle through RemarkViewModelFactory, which
 * hands creation to an injected factory. The stored remark is loaded in initView and shown as the
 * edit field's hint rather than its text. Choosing the save menu item sends the trimmed text to
 * the view model, returns it as an activity result, posts an UpdateRemarkEvent on the default
 * EventBus and closes the screen.
 */
package com.welvidor.natives.ivp.profile.remark

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.databinding.ActivityRemarkBinding
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import app.remark.Hilt_RemarkActivity
import app.remark.RemarkViewModel
import app.remark.UpdateRemarkEvent
import org.greenrobot.eventbus.EventBus
import com.welvidor.natives.ivp.sdk.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class RemarkActivity : Hilt_RemarkActivity() {

    @Inject
    lateinit var remarkVMFactory: RemarkViewModel.RemarkViewModelFactory

    /**
     * Lazy, so the factory is only built on first read, in initView; remarkVMFactory must already
     * be injected by then.
     */
    private val viewModel by viewModels<RemarkViewModel> {
        // intent.extras becomes defaultArgs, so the SavedStateHandle holds the "userId" and
        // "nickname" extras.
        RemarkViewModelFactory(this, intent.extras, this)
    }

    private lateinit var binding: ActivityRemarkBinding

    private lateinit var targetId: String
    private lateinit var nickname: String

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // 点击enter隐藏输入法
        return if (event.keyCode == KeyEvent.KEYCODE_ENTER) {
            hideKeyboard()
            true
        } else {
            super.dispatchKeyEvent(event)
        }
    }

    fun initIntent() {
        // A missing extra becomes an empty string, so the lateinit fields are always set once this
        // runs.
        targetId = intent.getStringExtra("userId").orEmpty()
        nickname = intent.getStringExtra("nickname").orEmpty()
    }

    fun initView() {
        // Reads binding, so setContentViewByDataBinding must have run before initView.
        setSupportActionBar(binding.toolbar)
        binding.toolbar.apply {
            title = nickname
            setNavigationOnClickListener {
                finish()
            }
        }
        viewModel.loadRemark()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: initIntent sets nickname before initView uses it as the title, and
        // initView triggers the load that observeViewModel then displays.
        initIntent()
        initView()
        observeViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.save_remark, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.save_remark -> {
                saveRemark()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }

    /**
     * Creates the binding that every other method reads through the lateinit field.
     */
    override fun setContentViewByDataBinding() {
        binding = ActivityRemarkBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun updateHint(hint: String?) {
        binding.editRemark.hint = hint
    }

    private fun observeViewModel() {
        // The loaded remark only fills the hint, so the field starts empty and saving without
        // typing sends an empty string.
        viewModel.remark.observe(this) {
            updateHint(it)
        }
    }

    private fun hideKeyboard() {
        KeyboardUtil.hideKeyboard(binding.editRemark)
    }

    private fun saveRemark() {
        // Trimming drops surrounding whitespace, so "  Bob " is saved as "Bob", and all-space
        // input becomes "".
        val remark = binding.editRemark.text.trim().toString()
        viewModel.updateRemark(remark)
        val intent = Intent()
        // Callers that launched this screen for a result read the remark under the key "remark";
        // start() uses plain startActivity, so that path ignores it.
        intent.putExtra(COL_REMARK, remark)
        setResult(Activity.RESULT_OK, intent)
        // Lets other screens holding the same targetId update their shown remark without waiting
        // on a result.
        EventBus.getDefault().post(
            UpdateRemarkEvent(
                targetId = targetId,
                remark = remark,
            ),
        )
        finish()
    }

    /**
     * Bridges AbstractSavedStateViewModelFactory to the injected RemarkViewModelFactory, which
     * only needs the SavedStateHandle.
     */
    public class RemarkViewModelFactory(
        owner: SavedStateRegistryOwner,
        defaultArgs: Bundle?,
        private val activity: RemarkActivity,
    ) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle,
        ): T {
            @Suppress("UNCHECKED_CAST")
            return activity.remarkVMFactory.create(handle) as T
        }
    }

    companion object {
        private const val COL_REMARK = "remark"

        /**
         * The extra keys here must match the keys read in initIntent.
         */
        fun start(
            context: Context,
            targetId: String,
            nickname: String,
        ) {
            val intent = Intent(context, RemarkActivity::class.java)
            intent.putExtra("userId", targetId)
            intent.putExtra("nickname", nickname)
            context.startActivity(intent)
        }
    }
}
