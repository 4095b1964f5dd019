/*
 * Shows the fate tab page and drives it from FateViewModel. When the view is created, the fragment
 * starts observing the view model, wires up the button and asks for a load; on each onResume it
 * also pushes the response held by the injected singleton data source into the view model. Each
 * model emission updates the badge and the response-count text. The button shows a loading overlay
 * and calls receiveFateMessage; when that LiveData emits, the overlay hides and the search
 * activity opens. EventBus events reach the fragment only between onStart and onStop, and the
 * binding exists only between onCreateView and onDestroyView.
 */
package fate

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.common.noFastClick
import com.gyf.immersionbar.ImmersionBar
import com.welvidor.natives.ivp.common.bean.event.MainPageRefreshEvent
import com.welvidor.natives.ivp.mainpage.fate.FateModel
import com.welvidor.natives.ivp.mainpage.fate.FateViewModel
import com.welvidor.natives.ivp.mainpage.fate.search.SearchFateActivity
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentFateBinding
import event.TabSelectedEvent
import gardevel.GardeVelIconView
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint
class FateFragment : BaseFragment() {

    /**
     * Holds a value only between onCreateView and onDestroyView; it is cleared there so the
     * destroyed view hierarchy is not kept alive.
     */
    private var binding: FragmentFateBinding? = null

    @Inject
    lateinit var fateInfoInMemoryDataSource: FateInfoInMemoryDataSource

    /**
     * Throws IllegalStateException if read outside that window, for example from an event that
     * arrives after onDestroyView.
     */
    private val getBinding get() = checkNotNull(binding)

    /**
     * Set in onViewCreated and never reset, so setupImmersionBar does nothing only before the
     * first view exists.
     */
    private var viewCreated = false

    private val viewModel: FateViewModel by viewModels()

    private var fateModel: FateModel? = null

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner ties each observer to the current view, so a
        // re-created view does not stack duplicate observers.
        viewModel.getFateModelLiveData().observe(viewLifecycleOwner) { model ->
            fateModel = model
            setPageData(model)
        }
        // Any emission, whatever its value, ends the overlay shown by the button click and then
        // opens search.
        viewModel.getReceiveFateMessageLiveData().observe(viewLifecycleOwner) {
            setLoadingVisible(false)
            // 开始搜索页面
            SearchFateActivity.start(requireContext())
        }
    }

    private fun setupImmersionBar() {
        if (viewCreated) {
            // Applies dark status-bar font and offsets the binding's title bar below the status
            // bar through ImmersionBar.
            ImmersionBar.with(this).statusBarDarkFont(true, 0f).titleBar(getBinding.titleBar).init()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setPageData(fateModel: FateModel) {
        getBinding.gardeVelIconView.apply {
            // The badge shows only for a positive count, for example 3 shows it with the number 3;
            // with 0 it stays hidden and no content is set.
            isVisible = fateModel.gardeVelRemainDay > 0
            if (isVisible) {
                setContent { GardeVelIconView(number = fateModel.gardeVelRemainDay) }
            }
        }
        getBinding.responseTimesText.text = "今日已有${fateModel.responseTimes}次回应"
    }

    private fun setLoadingVisible(visible: Boolean) {
        // The overlay root and its progress indicator are toggled together so they never disagree.
        getBinding.loadingLayout.rootPageLoading.isVisible = visible
        getBinding.loadingLayout.pageLoadingProgress.isVisible = visible
    }

    companion object {
        fun newInstance(): FateFragment {
            val fragment = FateFragment()
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentFateBinding.inflate(inflater, container, false)
        return getBinding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Being sticky, a matching event posted before registration in onStart is delivered on
     * register; only type 2 triggers a reload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onNeedRefresh(event: MainPageRefreshEvent) {
        if (event.type == 2) {
            reloadData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume reapplies whatever response the data source holds, which is null until
        // something has stored one.
        initData()
    }

    // Reapplies the status bar style when the fate tab gets selected
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelected(event: TabSelectedEvent) {
        // Only index 2 restyles the status bar; other tabs are ignored.
        if (event.index == 2) {
            setupImmersionBar()
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop; non-sticky events posted while the fragment is stopped
        // are not received.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before setupImmersionBar, otherwise that call is skipped.
        viewCreated = true
        setupImmersionBar()
        observeViewModel()
        initEvent()
        // Loads once per view creation; later reloads come only from refresh events.
        reloadData()
    }

    private fun initEvent() {
        getBinding.fateButton.setOnClickListener {
            noFastClick(it) {
                // The overlay stays up until the receive LiveData emits.
                setLoadingVisible(true)
                viewModel.receiveFateMessage()
            }
        }
    }

    private fun reloadData() {
        viewModel.loadFateInfo()
    }

    private fun initData() {
        viewModel.updateFateModel(response = fateInfoInMemoryDataSource.fateResponse)
    }


}
