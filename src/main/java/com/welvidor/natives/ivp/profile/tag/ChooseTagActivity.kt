/*
 * Lets the user pick profile tags from two chip groups, up to a maximum passed in the intent's
 * "max_num" extra, which defaults to 10. Loaded tags become chips, and those marked selected start
 * checked with their ids in selectedIds. Each check change updates selectedIds, the counter and
 * the chip lock: once the count reaches the maximum, unchecked chips stop being checkable. Back or
 * toolbar navigation saves through the view model only if any check state changed, otherwise it
 * just finishes. When the submit result arrives the screen closes, returning the chosen TagBean
 * list under "tag_list" if the result data is true.
 */
package com.welvidor.natives.ivp.profile.tag

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.activity.viewModels
import androidx.core.view.children
import app.common.ToastUtils
import resource.Resource
import app.databinding.ActivityChooseTagBinding
import com.welvidor.natives.ivp.profile.tag.HiltChooseTagActivity
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.welvidor.ivp.core.api.model.TagBean
import com.welvidor.ivp.core.api.model.TagListResponse
import com.welvidor.natives.ivp.sdk.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ChooseTagActivity : HiltChooseTagActivity() {

    private lateinit var binding: ActivityChooseTagBinding
    private val viewModel by viewModels<ChooseTagViewModel>()
    /**
     * Set from the intent in initIntent before any tag is loaded; it is the upper bound used by
     * updateChipState.
     */
    private var maxNum = 0
    private var hasChanged = false // 是否有选中状态变化
    /**
     * Mirrors whether the chip groups are unlocked, so disableChips and enableChips only walk the
     * chips when the state really changes.
     */
    private var isCheckable = true
    /**
     * Holds every loaded tag from both groups, so the ids in selectedIds can be mapped back to
     * TagBean objects on submit.
     */
    private var tagList = arrayListOf<TagBean>()
    private val selectedIds = arrayListOf<Int>()

    fun observeViewModel() {
        viewModel.tagList.observe(this, ::onTagsLoaded)
        viewModel.result.observe(this, ::onSubmitResult)
    }

    /**
     * Both groups are filled first so that selectedIds includes every preselected tag before the
     * lock and count are computed.
     */
    private fun onTagsLoaded(tags: TagListResponse) {
        addTagChips(binding.hobbyChipGroup, tags.hobbyTags)
        addTagChips(binding.characterAppearanceChipGroup, tags.characterTags)
        updateChipState()
        updateSelectedCount(selectedIds.size)
    }

    private fun onSubmitResult(result: Resource<Boolean?>) {
        hideLoading()
        // Loading is hidden and the screen closes either way; only a true result sets RESULT_OK,
        // so the caller otherwise sees no result data.
        if (result.data == true) {
            Intent().apply {
                // The returned list follows load order, hobby tags first, and not the order of
                // selection.
                val selectedList = tagList.filter { it.id in selectedIds }
                putExtra("tag_list", ArrayList(selectedList))
            }.also {
                setResult(RESULT_OK, it)
            }
        }
        finish()
    }

    private fun onChipChecked(tag: TagBean, compoundButton: CompoundButton, isChecked: Boolean) {
        // Any toggle marks a change, even one that is later undone, so checking and unchecking the
        // same chip still triggers a save.
        hasChanged = true
        if (isChecked) {
            selectedIds.add(tag.id)
        } else {
            selectedIds.remove(tag.id)
        }
        updateChipState()
        updateSelectedCount(selectedIds.size)
    }

    private fun onChipClicked(chip: Chip, it: View) {
        // A chip is left uncheckable only while the limit is reached, so this click explains why
        // it did not toggle.
        if (!chip.isCheckable) {
            ToastUtils.show("最多可选${maxNum}个标签")
        }
    }

    private fun disableChips() {
        if (isCheckable) {
            binding.hobbyChipGroup.setChipsCheckable(false)
            binding.characterAppearanceChipGroup.setChipsCheckable(false)
            isCheckable = false
        }
    }

    private fun enableChips() {
        if (!isCheckable) {
            binding.hobbyChipGroup.setChipsCheckable(true)
            binding.characterAppearanceChipGroup.setChipsCheckable(true)
            isCheckable = true
        }
    }

    private fun handleBack() {
        if (hasChanged) {
            saveTags()
        } else {
            finish()
        }
    }

    private fun saveTags() {
        ToastUtils.show("正在保存...")
        showLoading()
        viewModel.submitCheckedTags(selectedIds)
    }

    /**
     * Unlocking makes every chip checkable again; locking keeps checked chips checkable so they
     * can still be deselected.
     */
    private fun ChipGroup.setChipsCheckable(checkable: Boolean) {
        if (checkable) {
            children.forEach {
                (it as Chip).isCheckable = true
            }
        } else {
            children.forEach {
                (it as Chip).isCheckable = it.isChecked
            }
        }
    }

    private fun addTagChips(chipGroup: ChipGroup, tags: List<TagBean>) {
        tagList.addAll(tags)
        tags.forEach { tag ->
            val chip = LayoutInflater.from(chipGroup.context).inflate(R.layout.profile_detail_chip, chipGroup, false) as Chip
            chip.text = tag.content
            chip.isCheckable = true
            // The value 1 in selected marks a tag as already chosen; it is checked and its id
            // recorded before the listener is attached.
            chip.isChecked = tag.selected == 1
            if (tag.selected == 1) {
                selectedIds.add(tag.id)
            }
            // Attached after the initial isChecked assignment, so preselected chips do not set
            // hasChanged or add duplicate ids.
            chip.setOnCheckedChangeListener { it, isChecked ->
                onChipChecked(tag, it, isChecked)
            }
            chip.setOnClickListener {
                onChipClicked(chip, it)
            }
            chipGroup.addView(chip)
        }
    }

    private fun updateChipState() {
        // With maxNum 3, selecting a third tag makes the size 3, so every unchecked chip is
        // locked; unchecking one brings it to 2 and unlocks them.
        if (selectedIds.size >= maxNum) {
            disableChips()
        } else {
            enableChips()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val isBackDown =
            event?.let { it.keyCode == KeyEvent.KEYCODE_BACK && it.action == KeyEvent.ACTION_DOWN } ?: false
        // Only the key-down of Back is intercepted and routed to handleBack; the key-up still goes
        // to super.
        return if (isBackDown) {
            handleBack()
            true
        } else {
            super.dispatchKeyEvent(event)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initIntent()
        initView()
        observeViewModel()
    }

    override fun setContentViewByDataBinding() {
        binding = ActivityChooseTagBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    fun onNavigationClick(view: View) {
        handleBack()
    }

    private fun updateSelectedCount(size: Int) {
        // Shows the count as "n/maxNum", for example 4 of 10.
        binding.selectedCount.text = "（已选${size}/${maxNum}）"
    }

    fun initIntent() {
        maxNum = intent.getIntExtra("max_num", DEFAULT_MAX_NUM)
    }

    fun initView() {
        binding.toolbar.setNavigationOnClickListener { view ->
            onNavigationClick(view)
        }
    }

    companion object {
        private const val DEFAULT_MAX_NUM = 10
    }
}
