/*
 * Shows a gallery list as full-screen pages, opened at a given index. start packs the title, page
 * index and parcelable list into the intent. onCreate reads them back, stops at once when the list
 * is missing, and backs the pager with GalleryPagerAdapter.
 */
package com.welvidor.natives.ivp.profile

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.welvidor.natives.ivp.sdk.R
import app.databinding.ActivityGalleryPagerBinding
import app.pay.BaseRechargeActivity
import app.profile.GalleryPagerAdapter
import app.ui.StatusBarUtils

class GalleryPagerActivity : BaseRechargeActivity() {

    lateinit var binding: ActivityGalleryPagerBinding

    var pageIndex = 0

    var galleryList: ArrayList<GalleryUiModel>? = null

    override fun beforeOnCreate() {
        super.beforeOnCreate()
        unLightStatusBar()
        StatusBarUtils.setStatusBarColor(this, Color.BLACK)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = intent?.getStringExtra(KEY_TITLE)
        // A missing extra gives 0, the first page.
        pageIndex = intent?.getIntExtra(KEY_PAGE_INDEX, 0) ?: 0
        galleryList = intent?.getParcelableArrayListExtra(KEY_GALLERY_LIST)
        // With no list there is nothing to page, so creation throws IllegalArgumentException
        // instead of showing an empty pager.
        if (galleryList == null) {
            throw IllegalArgumentException("must parse galleryList as argument")
        }
        binding.galleryPagerToolbar.setNavigationOnClickListener { onNavigationClick(it) }
        binding.galleryPager.adapter = GalleryPagerAdapter(supportFragmentManager, galleryList!!)
        // This is set after the adapter so the index has pages to land on; false jumps straight
        // there with no scroll animation.
        binding.galleryPager.setCurrentItem(pageIndex, false)
    }

    private fun onNavigationClick(view: View) {
        finish()
    }

    override fun setContentViewByDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_gallery_pager)
    }

    companion object {

        const val KEY_TITLE = "title"

        const val KEY_PAGE_INDEX = "page_index"

        const val KEY_GALLERY_LIST = "gallery_list"

        /**
         * pageIndex has a default but comes before list, so callers that skip it must pass list by
         * name.
         */
        fun start(
            context: Context,
            title: String,
            pageIndex: Int = 0,
            list: ArrayList<GalleryUiModel>
        ) {
            val starter = Intent(context, GalleryPagerActivity::class.java)
            starter.putExtra(KEY_TITLE, title)
            starter.putExtra(KEY_PAGE_INDEX, pageIndex)
            starter.putParcelableArrayListExtra(KEY_GALLERY_LIST, list)
            context.startActivity(starter)
        }
    }
}
