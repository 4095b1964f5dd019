/*
 * Shows a host's gallery. start passes the host id and nickname, and onCreate titles the screen
 * with the nickname, asks GalleryViewModel to load that host's galleries and renders each list it
 * emits. Tapping an item hands the whole list and the tapped position to GalleryPagerActivity.
 */
package com.welvidor.natives.ivp.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import appbinding.ActivityGalleryBinding
import com.welvidor.natives.ivp.R
import app.pay.BaseRechargeActivity
import app.profile.GalleryAdapter2
import app.profile.GalleryViewModel

class GalleryActivity : BaseRechargeActivity() {

    lateinit var binding: ActivityGalleryBinding
    lateinit var viewModel: GalleryViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val nickname = intent.getStringExtra(EXTRA_NICKNAME)
        // A missing host id falls back to 0, which is then passed to loadGallery.
        val hostId = intent.getIntExtra(EXTRA_HOST_ID, 0)
        viewModel = ViewModelProvider(this).get(GalleryViewModel::class.java)

        binding.backButton.setOnClickListener { onBackClick(it) }
        binding.titleView.text = getString(R.string.gallery_title, nickname)

        // Because observing starts before loadGallery, the loaded list reaches this
        // lifecycle-bound observer without being missed.
        viewModel.galleries.observe(this) { observeGalleryList(it) }
        viewModel.loadGallery(hostId)
    }

    private fun observeGalleryList(galleryList: ArrayList<GalleryUiModel>) {
        showGallery(galleryList)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Each emitted list builds a fresh adapter and listener, so a click always pairs a position
     * with the list it was rendered from.
     */
    fun showGallery(galleryList: ArrayList<GalleryUiModel>) {
        val adapter = GalleryAdapter2()
        binding.recyclerView.adapter = adapter
        adapter.setData(galleryList)
        adapter.setOnItemClickListener { view, position ->
            openPagerAt(galleryList, adapter, view, position)
        }
    }

    // Opens the pager at the clicked item
    private fun openPagerAt(
        galleryList: ArrayList<GalleryUiModel>,
        adapter: GalleryAdapter2,
        view: View?,
        position: Int,
    ) {
        // The adapter holds galleryList's items in the same order (setData), so the pager opens at
        // the tapped position, even when equal items repeat. It is opened with an empty title.
        GalleryPagerActivity.start(context, "", position, galleryList)
    }

    override fun setContentViewByDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_gallery)
    }

    companion object {
        private const val EXTRA_HOST_ID = "hostId"
        private const val EXTRA_NICKNAME = "nickname"

        /**
         * Both extras are read back in onCreate, where the nickname fills the gallery_title format
         * string.
         */
        fun start(context: Context, hostId: Int, nickname: String) {
            val intent = Intent(context, GalleryActivity::class.java)
            intent.putExtra(EXTRA_HOST_ID, hostId)
            intent.putExtra(EXTRA_NICKNAME, nickname)
            context.startActivity(intent)
        }
    }
}
