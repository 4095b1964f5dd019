/*
 * Shows a list of RalsaNiaBannerBean items as a rotating image banner inside a single RecyclerView
 * row. getItemCount is always 1, so the whole bannerList lives in that row, and the banner is
 * hidden when the list is empty. Each bind builds a fresh image adapter over bannerList, styles
 * the indicator and ties the banner to lifecycleOwner. Taps route by urlType.
 */
package app.ralsania

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.common.dpToPxInt
import app.common.noFastClick
import app.im.util.ActivityStackManager
import com.welvidor.ivp.core.api.model.RalsaNiaBannerBean
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import image.ImageLoader
import xiyuan.yiqizhumeng.com.R

/**
 * bannerList is a public mutable list; after changing it, position 0 must be notified so
 * onBindViewHolder runs again and the banner picks up the new items.
 */
class RalsaNiaBannerAdapter(
    private val lifecycleOwner: LifecycleOwner,
    val bannerList: ArrayList<RalsaNiaBannerBean> = arrayListOf(),
    val onRouter: (String) -> Unit,
) : RecyclerView.Adapter<RalsaNiaBannerAdapter.BannerViewHolder>() {

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val banner: Banner<RalsaNiaBannerBean, BannerImageAdapter<RalsaNiaBannerBean>> =
            itemView.findViewById(R.id.banner)
        companion object Factory {
            fun create(
                parent: ViewGroup,
            ): BannerViewHolder {
                // Inflated without attaching to parent, as RecyclerView requires.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.header_social_state, parent, false)
                return BannerViewHolder(view)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        return BannerViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        // With no banners the row stays in the list, but its banner view is hidden.
        if (bannerList.isEmpty()) {
            holder.banner.visibility = View.GONE
        } else {
            val indicatorSize = 5.dpToPxInt()
            holder.banner.apply {
                visibility = View.VISIBLE
                // A new image adapter over bannerList is set on every bind; each page loads
                // data.banner and gets its own click listener.
                setAdapter(object : BannerImageAdapter<RalsaNiaBannerBean>(bannerList) {
                    override fun onBindView(
                        holder: BannerImageHolder,
                        data: RalsaNiaBannerBean,
                        position: Int,
                        size: Int,
                    ) {
                        ImageLoader.load(holder.imageView.context, holder.imageView, data.banner)
                        holder.itemView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                noFastClick(view) {
                                    // urlType 0 passes linkUrl to onRouter, 1 opens it through
                                    // ActivityStackManager.openUrl, and any other value makes the
                                    // tap do nothing.
                                    when (data.urlType) {
                                        0 -> {
                                            onRouter.invoke(data.linkUrl)
                                        }

                                        1 -> {
                                            ActivityStackManager.openUrl(
                                                view.context,
                                                data.linkUrl,
                                            )
                                        }

                                        else -> {
                                            // do nothing
                                        }
                                    }
                                }
                            }
                        })
                    }
                })
                // Registers the banner with lifecycleOwner's lifecycle.
                addBannerLifecycleObserver(lifecycleOwner)
                // Corners round by 10 dp, indicator dots are 5 dp square, and each page stays
                // 10,000 ms, which is 10 seconds, before moving on.
                setBannerRound2(10.dpToPxInt().toFloat())
                setIndicator(CircleIndicator(context))
                setIndicatorNormalColor(
                    ContextCompat.getColor(context, com.faceunity.nama.R.color.imi_white_70)
                )
                setIndicatorSelectedColor(Color.WHITE)
                setIndicatorWidth(indicatorSize, indicatorSize)
                setIndicatorHeight(indicatorSize)
                setLoopTime(10_000L)
            }
        }
    }

    override fun getItemCount(): Int {
        return 1
    }
}
