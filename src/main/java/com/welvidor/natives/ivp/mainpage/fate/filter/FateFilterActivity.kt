/*
 * Lets the user edit an age range and an address filter, and lets them keep or submit those edits
 * only while the GardeVel card is active. onCreate registers for recharge events, connects the
 * view model's three LiveData streams, shows a loading state and asks the view model to load fate
 * info. The first SeekCondition that arrives is kept as originalFilter and copied into newFilter,
 * which the slider and the picker then change. hasGardeVel is updated from hasRemainDays and
 * checked at each edit and at commit; when it is false, a purchase dialog opens instead. Recharge
 * events refetch the info so the flag can change without leaving the screen.
 */
package com.welvidor.natives.ivp.mainpage.fate.filter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.gyf.immersionbar.ImmersionBar
import com.google.android.material.slider.RangeSlider
import com.welvidor.ivp.core.api.model.SeekCondition
import com.welvidor.ivp.core.data.ProvinceBean
import com.welvidor.natives.ivp.R
import com.welvidor.natives.ivp.common.bean.event.RechargeEvent
import app.common.JsonHelper
import app.common.Logger
import app.common.noFastClick
import dagger.hilt.android.AndroidEntryPoint
import base.BaseDataBindingActivity
import gardevel.GardeVelDialogFragment
import gardevel.showConfirmDialog
import databinding.FateFilterBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint
class FateFilterActivity : BaseDataBindingActivity() {

    private val viewModel: FateFilterViewModel by viewModels()

    private lateinit var binding: FateFilterBinding

    /**
     * Set once, from the first loaded condition; the !! reads in initAgeSlider and
     * showAddressPicker rely on onConditionLoaded having run before those views were set up.
     */
    private var originalFilter: SeekCondition? = null
    /**
     * Working copy that the slider and picker write to and applyNewFilter submits; it is
     * initialized only when the first condition arrives.
     */
    private lateinit var newFilter: SeekCondition
    private lateinit var jsonHelper: JsonHelper
    /**
     * Stays false until hasRemainDays emits, so any edit made before then opens the purchase
     * dialog.
     */
    private var hasGardeVel: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before loading starts, so a RechargeEvent posted while the screen loads still
        // reaches onRechargeEvent; it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        setupRechargeFunctions()
        observeData()
        initView()
        initClickEvent()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the view model refresh is started from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeEvent(event: RechargeEvent) {
        Logger.i("receive wx recharge success event")
        refreshGardeVel()
    }

    override fun onZfbRechargeSuccess() {
        Logger.i("receive zfb recharge success event")
        refreshGardeVel()
    }

    override fun setContentViewByDataBinding() {
        binding = FateFilterBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun observeData() {
        viewModel.run {
            hasRemainDays.observe(this@FateFilterActivity, ::onGardeVelLoaded)
            seekCondition.observe(this@FateFilterActivity, ::onConditionLoaded)
            filterSubmitted.observe(this@FateFilterActivity, ::onSubmitResult)
        }
    }

    private fun onGardeVelLoaded(isOpened: Boolean) {
        hasGardeVel = isOpened
    }

    private fun onConditionLoaded(seekCondition: SeekCondition) {
        // A later fetch only refreshes the card state; the views and the edits in newFilter stay.
        if (originalFilter != null) return
        originalFilter = seekCondition
        // copy() leaves originalFilter as loaded while edits go to newFilter, so the picker can
        // still preselect the address the screen opened with.
        newFilter = seekCondition.copy()

        initAgeSlider()
        initAddressView()
        toggleLoading(false)
    }

    private fun onSubmitResult(success: Boolean) {
        toggleLoading(false)
        // Only a successful submit is reported, so the screen closes only then.
        finish()
    }

    private fun initView() {
        initStatusBar()
        // The spinner stays visible until onConditionLoaded or onSubmitResult hides it.
        toggleLoading(true)
        viewModel.loadFateInfo()
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .statusBarView(binding.toolbar)
            .statusBarColor(R.color.fate_dark)
            .init()
        binding.toolbar.setNavigationOnClickListener(::onBackClick)
    }

    private fun initClickEvent() {
        binding.btnCommit.setOnClickListener(::onConfirmClick)
    }

    private fun initAgeSlider() {
        binding.ageSlider.values = arrayListOf(
            originalFilter!!.minAge.toFloat(),
            originalFilter!!.maxAge.toFloat()
        )
        val touchListener = @SuppressLint("RestrictedApi")
        object : RangeSlider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: RangeSlider) {
            }

            override fun onStopTrackingTouch(slider: RangeSlider) {
                Logger.i("age range: ${slider.values}")
                // Slider values are floats, and toInt drops the fraction, so 24.0 becomes 24. The
                // range is written to newFilter even without the card; the dialog only follows.
                newFilter.minAge = slider.values[0].toInt()
                newFilter.maxAge = slider.values[1].toInt()

                if (!hasGardeVel) {
                    showPurchaseDialog()
                }
            }
        }
        binding.ageSlider.addOnSliderTouchListener(touchListener)
    }

    private fun initAddressView() {
        // The province and city lists used by the picker come from this helper after init has been
        // given this context.
        jsonHelper = JsonHelper.getInstance().apply {
            init(this@FateFilterActivity)
        }

        // An address that is null or empty leaves the view's default text in place.
        if (!originalFilter?.address.isNullOrEmpty()) {
            binding.tvAddress.text = originalFilter!!.address
        }
        binding.tvAddress.setOnClickListener(::onAddressClick)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onAddressClick(view: View) {
        if (hasGardeVel) {
            showAddressPicker()
        } else {
            showPurchaseDialog()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showAddressPicker() {
        // Copies are taken so that the rows inserted below change only these lists and not the
        // helper's own outer lists.
        val options1Items = ArrayList(jsonHelper.provinceList)
        val originalOptions2List = jsonHelper.cityLists
        val options2Items = ArrayList(originalOptions2List)

        // "Unlimited" entry at the head of both option columns
        val unlimitedText = getString(R.string.fate_filter_location_unlimited)
        val unlimited = ProvinceBean().apply { provinceName = unlimitedText }
        // Inserting at index 0 moves every province down one place, so the helper's province i is
        // row i+1 here. City column 0 holds a single empty city for the unlimited row.
        options1Items.add(0, unlimited)
        options2Items.add(0, arrayListOf(""))

        val listener = OnOptionsSelectListener { options1, options2, _, _ ->
            val pickedProvince = options1Items[options1].pickerViewText
            val pickedCity = options2Items[options1][options2]
            // Choosing the unlimited row yields the unlimited label, a dash and an empty city;
            // choosing province row 3, city 2 joins those two names with a dash.
            binding.tvAddress.text = "$pickedProvince-$pickedCity"
            newFilter.address = "$pickedProvince-$pickedCity"
        }
        val pvOptions = OptionsPickerBuilder(this, listener).build<Any>()
        pvOptions.setPicker(options1Items.toList(), options2Items.toList())

        // Preselection needs the stored address to split into exactly two parts, such as "A-B". If
        // either name is missing from its column, the picker keeps its default rows.
        if (originalFilter!!.address != unlimitedText) {
            val cityInfo = originalFilter!!.address.split("-")
            if (cityInfo.size == 2) {
                val orignalProvince = cityInfo[0]
                val originalCity = cityInfo[1]
                // The index is taken from the shifted lists, so it already matches the picker's
                // columns.
                val provinceIndex = options1Items.map { it.pickerViewText }.indexOf(orignalProvince)
                if (provinceIndex >= 0) {
                    val cityIndex = options2Items[provinceIndex].indexOf(originalCity)
                    if (cityIndex >= 0) {
                        pvOptions.setSelectOptions(provinceIndex, cityIndex)
                    }
                }
            }
        }
        pvOptions.show()
    }

    private fun onConfirmClick(view: View) = view.noFastClick {
        // The card is checked again at commit as well as at each edit, because a purchase can
        // complete while the screen is open.
        if (hasGardeVel) {
            applyNewFilter()
        } else {
            showPurchaseDialog()
        }
    }

    private fun showPurchaseDialog() {
        // Confirming opens the card purchase sheet; a successful recharge then returns through
        // onRechargeEvent or onZfbRechargeSuccess.
        showConfirmDialog(this@FateFilterActivity, "筛选功能需要开通寻缘卡") {
            GardeVelDialogFragment.createInstance().show(supportFragmentManager, null)
        }
    }

    private fun applyNewFilter() {
        // The loading state is cleared in onSubmitResult, which also closes the screen.
        toggleLoading(true)
        viewModel.submitFilter(
            ageRangeStart = newFilter.minAge,
            ageRangeEnd = newFilter.maxAge,
            location = newFilter.address
        )
    }

    private fun refreshGardeVel() {
        // Asks the view model for fresh info; hasGardeVel changes only when hasRemainDays emits
        // again.
        viewModel.fetchFateInfo()
    }

    companion object {
        /**
         * Passes no extras, because the screen loads its own condition through the view model.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, FateFilterActivity::class.java))
        }
    }
}
