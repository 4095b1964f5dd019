/*
 * Shows a settings screen with two switches that mirror a gift flag and a recharge flag kept in
 * PrivateSettingViewModel. On creation it asks for saved values, binds each flag to its switch's
 * checkbox, then sends switch changes back to the view model, so state travels both ways.
 */
package com.welvidor.natives.ivp.setting.privatesetting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.welvidor.natives.ivp.setting.privatesetting.HiltPrivateSettingActivity
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityPrivateSettingBinding

@AndroidEntryPoint
class PrivateSettingActivity : HiltPrivateSettingActivity() {

    private lateinit var binding: ActivityPrivateSettingBinding
    private val viewModel: PrivateSettingViewModel by viewModels()

    override fun setContentViewByDataBinding() {
        binding = ActivityPrivateSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    fun initView() {
        with(binding) {
            toolbar.setNavigationOnClickListener {
                finish()
            }
        }
        viewModel.loadSavedState()
        
    }

    private fun initSwitchEvent() {
        with(binding) {
            // The checkbox is set here before the view model is told, and the observer may then
            // write the same value again.
            firstSwitch.onCheckedChange = { _, checked ->
                firstSwitch.checkBox.isChecked = checked
                viewModel.updateGiftState(checked)
            }
            secondSwitch.onCheckedChange = { _, checked ->
                secondSwitch.checkBox.isChecked = checked
                viewModel.updateRechargeState(checked)
            }
        }
    }

    private fun observeState() {
        // Each emitted value overwrites the checkbox, whatever the user last toggled.
        viewModel.giftState.observe(this) {
            binding.firstSwitch.checkBox.isChecked = it
        }
        viewModel.rechargeState.observe(this) {
            binding.secondSwitch.checkBox.isChecked = it
        }
    }

    /**
     * initView reads binding, a lateinit field, so setContentViewByDataBinding must have assigned
     * it by this point or the access throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        observeState()
        initSwitchEvent()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PrivateSettingActivity::class.java))
        }
    }
}
