/*
 * Shows one state on a detail screen and lets the user post comments or replies to it, switching
 * between the soft keyboard and an emoji panel. The view model supplies a RalsaNia through
 * LiveData. Each emission renames the toolbar and replaces the embedded StateListFragment, and a
 * finish event closes the screen. Text from the field, the send button or the emoji view goes into
 * sendComment, which chooses a plain comment or a reply and then resets every input flag, hint and
 * panel. A non-null state is handed back to the caller as the updated_state extra when the user
 * presses back or uses the named toolbar navigation.
 */
package com.welvidor.natives.ivp.statedetail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.welvidor.ivp.core.api.model.StateComment
import com.welvidor.natives.ivp.R
import com.welvidor.natives.ivp.ralsania.data.RalsaNia
import dagger.hilt.android.AndroidEntryPoint
import app.ralsania.SocialPageType
import app.ralsania.StateListFragment
import app.statedetail.di.Hilt_StateDetailActivity as HiltStateDetailActivity
import app.statedetail.di.StateDetailViewModel
import app.common.Logger
import databinding.ActivityStateDetailBinding
import emoji.EmojiListener
import app.emotion.MessageParser
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import javax.inject.Inject

@Route(path = "/app/activity/state_detail")
@AndroidEntryPoint
class StateDetailActivity : HiltStateDetailActivity() {

    /**
     * Supplied by Hilt and read only inside the factory lambda, which first runs when
     * observeViewModel touches viewModel after super.onCreate.
     */
    @Inject
    lateinit var vmFactory: StateDetailViewModel.StateDetailViewModelFactory

    // The view model is built by the injected factory from the saved state handle
    private val viewModel: StateDetailViewModel by ViewModelLazy(
        StateDetailViewModel::class,
        { viewModelStore },
        {
            // The intent extras become the handle's default values, so the state_id extra put by
            // start reaches the view model through the handle.
            object : AbstractSavedStateViewModelFactory(this, intent.extras) {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(
                    key: String,
                    modelClass: Class<T>,
                    handle: SavedStateHandle
                ): T = vmFactory.create(handle) as T
            }
        },
        { defaultViewModelCreationExtras }
    )
    private lateinit var binding: ActivityStateDetailBinding
    /**
     * Read only by setResultState; while it is null no result is set.
     */
    var state: RalsaNia? = null
    /**
     * The replying flag decides whether sendComment targets this comment; resetInputState clears
     * replying but keeps this value until the next setReplyComment overwrites it.
     */
    private var replyComment: StateComment? = null
    /**
     * Set by both switch methods and cleared only by resetInputState; while it is set,
     * showKeyboard returns at once.
     */
    private var inPanelMode: Boolean = false
    private var replying: Boolean = false
    /**
     * Assigned in setupListeners and kept so that onDestroy can detach it, so onCreate must have
     * run before onDestroy reads it.
     */
    private lateinit var keyboardGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener

    override fun setContentViewByDataBinding() {
        binding = DataBindingUtil.setContentView<ActivityStateDetailBinding>(
            this,
            R.layout.activity_state_detail
        )
    }

    // Leaving with the back key hands the updated state back to the caller
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Back arrives as both a press and a release, so the same result can be set twice; the
        // event still goes on to super.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            setResultState()
        }
        return super.dispatchKeyEvent(event)
    }

    private fun setResultState() {
        // With a null state no result is set, so the caller gets the default canceled result.
        state?.let {
            val intent = Intent().putExtra("updated_state", it)
            setResult(RESULT_OK, intent)
        }
    }

    private fun hideAllInputs() {
        KPSwitchConflictUtil.hidePanelAndKeyboard(binding.kbPanel)
        resetInputState()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners() {
        // Every touch on the panel area is consumed, and it closes both panel and keyboard while
        // ending reply mode.
        binding.panelContainer.setOnTouchListener { _, _ ->
            hideAllInputs()
            true
        }
        binding.sendButton.setOnClickListener {
            // The trimmed text is sent with no emptiness check.
            sendComment(getInputText())
            clearInput()
        }
        binding.commentInput.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEND -> {
                    sendComment(getInputText())
                    clearInput()
                    true
                }
                else -> {
                    false
                }
            }
        }
        // The returned listener is stored for KeyboardUtil.detach in onDestroy.
        keyboardGlobalLayoutListener = KeyboardUtil.attach(this@StateDetailActivity, binding.kbPanel, null)
        KeyboardVisibilityEvent.setEventListener(this@StateDetailActivity) { isKeyboardOpen: Boolean ->
            Logger.i("keyboard isOpen: $isKeyboardOpen")
            // Only opening the keyboard changes state; a close event is only logged.
            if (isKeyboardOpen) {
                switchToKeyboard()
            }
        }
        KPSwitchConflictUtil.attach(
            binding.kbPanel,
            binding.emojiToggle,
            binding.commentInput
        ) { _, shouldSwitchPanel ->
            Logger.i("switchToPanel: $shouldSwitchPanel")
            // The conflict helper's choice of panel or keyboard drives both the field focus and
            // the toggle icon.
            if (shouldSwitchPanel) {
                switchToPanel()
            } else {
                switchToKeyboard()
            }
        }
        binding.emojiView.setEmojiListener(object : EmojiListener {
            override fun onSend(emotionName: CharSequence?) {
                // An emoji sent this way bypasses the text field and still goes through
                // sendComment, so reply mode ends too.
                sendComment(emotionName.toString())
            }

            override fun onInsert(emotionName: CharSequence?) {
                insertEmoji(emotionName)
            }
        })
    }

    private fun clearInput() {
        with(binding.commentInput) {
            // Restoring the default hint also removes any reply hint set by setReplyComment.
            setText("")
            hint = getString(R.string.default_comment_hint)
        }
    }

    private fun resetInputState() {
        // Full reset: emoji icon back, panel hidden, reply mode off and text cleared.
        inPanelMode = false
        binding.emojiToggle.setImageResource(R.drawable.im_input_emoji_light)
        hideInputPanel()
        replying = false
        clearInput()
    }

    /**
     * Both modes set inPanelMode. Keyboard mode focuses the field and shows the emoji icon, while
     * panel mode drops focus and shows the keyboard icon, so the toggle always offers the other
     * mode.
     */
    private fun switchToKeyboard() {
        inPanelMode = true
        binding.commentInput.requestFocus()
        binding.emojiToggle.setImageResource(R.drawable.im_input_emoji_light)
        showInputPanel()
    }

    private fun switchToPanel() {
        inPanelMode = true
        binding.commentInput.clearFocus()
        binding.emojiToggle.setImageResource(R.drawable.im_input_keyboard_light)
        showInputPanel()
    }

    private fun showInputPanel() {
        binding.panelContainer.isVisible = true
    }

    private fun hideInputPanel() {
        binding.panelContainer.isVisible = false
    }

    /**
     * This is called once with no name, then again for each ralsaNia emission. Only the named
     * form also returns the state on navigation.
     */
    private fun setupToolbar(nickname: String? = null) {
        // Returning here stops the finish-only listener below from replacing the one that also
        // sets the result.
        nickname?.let {
            binding.toolbar.title = "${nickname}的动态"
            binding.toolbar.setNavigationOnClickListener {
                setResultState()
                finish()
            }
            return
        }
        binding.toolbar.setNavigationOnClickListener { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each of these calls reads binding, so setContentViewByDataBinding must have run by now;
        // the unnamed toolbar call installs a finish-only listener until the first emission.
        setupToolbar()
        observeViewModel()
        setupListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the KeyboardUtil.attach call in setupListeners.
        KeyboardUtil.detach(this, keyboardGlobalLayoutListener)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen closes keyboard and panel and discards the typed text and reply mode.
        hideAllInputs()
    }

    private fun getInputText(): String {
        return binding.commentInput.text.toString().trim()
    }

    private fun observeViewModel() {
        viewModel.ralsaNia.observe(this) {
            setupToolbar(it.nickname)
            showStateFragment(it)
        }
        viewModel.finishEvent.observe(this) { event ->
            if (event.data == true) {
                finish()
            }
        }
    }

    private fun sendComment(content: String) {
        // In reply mode with no stored comment nothing is sent, but the inputs are still reset.
        if (replying) {
            replyComment?.let {
                viewModel.sendComment(content, it)
            }
        } else {
            viewModel.sendComment(content)
        }
        hideAllInputs()
    }

    fun setPanelHeight() {
        binding.heightView.fullScroll(130)
    }

    fun setReplyComment(comment: StateComment?) {
        // A null comment leaves the current input untouched.
        comment ?: return
        replying = true
        replyComment = comment
        // The hint names the comment's author until clearInput restores the default.
        binding.commentInput.hint = "回复：${comment.nickname}"
        showKeyboard()
    }

    fun showKeyboard() {
        // Skipped once either switch method has set inPanelMode, and stays skipped until
        // resetInputState clears it.
        if (inPanelMode) return
        binding.commentInput.requestFocus()
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(binding.commentInput, InputMethodManager.SHOW_FORCED)
        switchToKeyboard()
    }

    /**
     * The parsed emoji is inserted at selectionEnd, so any selected text stays and the emoji goes
     * after it.
     */
    private fun insertEmoji(emotionName: CharSequence?) {
        binding
            .commentInput
            .text
            .insert(
                binding.commentInput.selectionEnd,
                MessageParser.parse(resources, emotionName.toString(), 0),
            )
    }

    private fun showStateFragment(state: RalsaNia) {
        val fragment = StateListFragment.newInstance(
            SocialPageType.DETAIL,
            state
        )
        // Replacing keeps a single fragment across emissions; commitAllowingStateLoss lets an
        // emission after onSaveInstanceState commit instead of throwing.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.state_fragment_container, fragment)
            .commitAllowingStateLoss()
    }

    companion object {
        fun start(context: Context, stateId: Int? = null) {
            with(Intent(context, StateDetailActivity::class.java)) {
                // With no id no extra is added, so the view model's handle holds no state_id.
                stateId?.let { putExtra("state_id", stateId) }
                context.startActivity(this)
            }
        }
    }
}
