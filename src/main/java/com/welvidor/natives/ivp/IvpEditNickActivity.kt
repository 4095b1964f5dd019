/*
 * Edits the user's nickname. The field is prefilled from the "nickname" extra, and the submit item
 * trims and length-checks the text. A dialog then asks for confirmation, and a successful update
 * returns the name to the caller and closes the screen. nickName carries the trimmed text from
 * validateNick through updateNickname to finishWithResult.
 */
package com.welvidor.natives.ivp

import app.im.util.SharedPrefs
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.alibaba.android.arouter.facade.annotation.Route
import databinding.ActivityIvpEditNickBinding
import app.dialog.CustomAlertDialog
import app.network.ServiceProvider
import observer.ApiObserver
import app.pay.BaseRechargeActivity
import profile.InputLimitWatcher
import app.retry.EmptyResponseMapper
import app.social.UserStore
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@Route(path = "/app/activity/nick")
class IvpEditNickActivity : BaseRechargeActivity() {
    private var nickName = ""

    private lateinit var binding: ActivityIvpEditNickBinding

    /**
     * A getter: each read runs KeyboardUtil.hideKeyboard again, which is why dispatchKeyEvent and
     * onPause just name it.
     */
    private val hideKeyboard get() = KeyboardUtil.hideKeyboard(binding.nicknameInput)
    
    /**
     * This only starts the request; the screen closes later, when the response reaches
     * finishWithResult.
     */
    private fun onConfirmClick( dialog: DialogInterface, which: Int) {
        updateNickname()
        dialog.dismiss()
    }

    private fun onCancelClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun validateNick() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.nicknameInput.windowToken, 0)
        val nick = binding.nicknameInput.text.toString()

        // Strip leading and trailing characters up to and including the space
        var start = 0
        var end = nick.length - 1
        var leadingFnd = false
        // Scans forward to the first character above ' ', then backward from the end. For "  ab ",
        // start stops at 2 and end at 3, giving "ab". For empty text or text made only of such
        // characters, the result is empty.
        while (start <= end) {
            val ch = nick[if (!leadingFnd) start else end]
            val blank = ch <= ' '
            if (!leadingFnd) {
                if (!blank) {
                    leadingFnd = true
                } else {
                    start++
                }
            } else {
                if (!blank) break
                end--
            }
        }
        nickName = nick.substring(start, end + 1)

        // The minimum counts UTF-8 bytes, not characters. "abc" is 3 bytes and rejected, while one
        // CJK character (3 bytes) plus one ASCII letter makes 4 and passes.
        val nickSize = nickName.toByteArray().size
        if (nickSize < 4) {
            showToast(getString(R.string.imi_toast_edit_nick_length_min))
        } else {
            showEditConfirmDialog()
        }
    }

    private fun updateNickname() {
        val map = hashMapOf<String, Any>("nickName" to nickName)
        ServiceProvider.audioService.updateNicknameRequest(ServiceProvider.createRequestBody(map))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<Any>() {
                override fun onNext(t: Any) {
                    finishWithResult()
                }
            })
    }

    private fun finishWithResult() {
        val intent = Intent()
        intent.putExtra("nickname", nickName)
        setResult(RESULT_OK, intent)

        // Stores the edit date as yyyy-MM-dd in the default locale, under "lastEditNick-" plus the
        // uid.
        val uid = uid
        val c = Calendar.getInstance()
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val date = format.format(c.time)
        SharedPrefs.putString("lastEditNick-$uid", date)

        UserStore.updateNickName(nickName)
        finish()
    }

    private fun showEditConfirmDialog() {
        val builder = CustomAlertDialog.Builder(this)
            .setTitle(getString(R.string.imi_const_tip_tip))
            .setMessage(getString(R.string.imi_edit_nick_once_day))
            .setPositiveButton(R.string.imi_edit_nick_yes) { dialog, which ->
                onConfirmClick(dialog, which)
            }
            .setNegativeButton(R.string.imi_edit_nick_no) { dialog, which ->
                onCancelClick(dialog, which)
            }
        builder.create().show()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Matches the key code on any action, so both the press and the release of Enter are
        // consumed and never reach the input field. The keyboard is hidden instead.
        if (event.keyCode == KeyEvent.KEYCODE_ENTER) {
            hideKeyboard
            return true
        }

        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extraName = intent.getStringExtra("nickname")


        // Long-click is turned off on the field. binding comes from setContentViewByBinding, which
        // must have run first or the lateinit read throws.
        binding.nicknameInput.isLongClickable = false
        val watcher = InputLimitWatcher(binding.nicknameInput, null)
        watcher.setMaxLength(10)
        watcher.setCounterView(binding.nicknameCount)
        // Attached before setText, so the watcher is already notified of the prefilled name.
        binding.nicknameInput.addTextChangedListener(watcher)
        binding.nicknameInput.setText(extraName)
        // Selecting the whole name lets the first keystroke replace it; a missing extra makes !!
        // throw.
        binding.nicknameInput.setSelection(0, extraName!!.length)
        findViewById<View>(R.id.nickname_close).setOnClickListener { view: View ->
            binding.nicknameInput.text.clear()
        }


    }

    override fun setContentViewByBinding() {
        binding = ActivityIvpEditNickBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.profile_detail_submit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.submit) {
            validateNick()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard
    }
}
