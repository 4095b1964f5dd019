/*
 * Shows a daily sign-in dialog fragment whose screen follows the LiveData of SignInViewModel.
 * onViewCreated registers the observers, then asks for the sign-in info, then wires the sign-in
 * button. The info callback stores the signed-day count and member flag, rebuilds the list adapter
 * and sets up the free-call area. A sign-in result marks the list item at the stored day index and
 * closes the dialog. The claim button either claims free minutes through the view model or opens
 * the member route and closes.
 */
package signin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.welvidor.natives.ivp.task.signin.SignInViewModel
import app.common.isOutOfBounds
import app.common.noFastClick
import dagger.hilt.android.AndroidEntryPoint
import databinding.DialogSignInBinding
import com.alibaba.android.arouter.launcher.ARouter

/**
 * DOC：签到对话框
 */
@AndroidEntryPoint
class SignInDialog : BaseSignInFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so views are not held past the view
     * lifecycle.
     */
    private var binding: DialogSignInBinding? = null

    private lateinit var adapter: SignInAdapter
    /**
     * Signed-day count from the latest info, used as a zero-based list index by markDaySigned.
     */
    private var currentDay = 0
    private var freeCallUsed = false

    private val viewModel: SignInViewModel by viewModels()
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val requireBinding get() = binding!!

    companion object {
        fun newInstance() = SignInDialog()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogSignInBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are registered before loading so that results of the load reach the callbacks.
        observeViewModel()
        viewModel.loadSignInInfo()
        // Only the sign-in button is wired here; the claim button's listener is set in
        // updateFreeCallView once info arrives.
        initEvent()
    }

    private fun observeViewModel() {
        viewModel.signInInfo.observe(viewLifecycleOwner, ::onSignInStateChanged)
        viewModel.canSignIn.observe(viewLifecycleOwner, ::onCanSignInChanged)
        viewModel.signInResult.observe(viewLifecycleOwner, ::onSignInResult)
        viewModel.freeGainAvailable.observe(viewLifecycleOwner, ::onClaimAvailableChanged)
        viewModel.freeMinuteClaimed.observe(viewLifecycleOwner, ::onClaimResult)
    }

    private fun onSignInStateChanged(data: SignInData) {
        currentDay = data.signedDays
        freeCallUsed = data.member
        requireBinding.signInButton.isEnabled = true

        setupAdapter(data.list)
        updateFreeCallView()
    }

    private fun onCanSignInChanged(canSignIn: Boolean) {
        updateSignInButton(canSignIn)
    }

    private fun onSignInResult(success: Boolean) {
        if (success) markDaySigned()
        // The dialog closes whether or not sign-in succeeded.
        dismissAllowingStateLoss()
    }

    private fun onClaimAvailableChanged(available: Boolean) {
        updateClaimButton(available)
    }

    private fun onClaimResult(success: Boolean) {
        if (success) updateClaimButton(false)
    }

    private fun onSignInClick(view: View) {
        noFastClick(view) {
            viewModel.signIn()
        }
    }

    private fun onFreeCallClick(view: View) {
        noFastClick(view) {
            // The flag comes from data.member, so a false value sends the user to the member page
            // instead of claiming.
            if (freeCallUsed) {
                viewModel.claimFreeMinute()
            } else {
                ARouter.getInstance().build("/app/activity/member").navigation()
                dismissAllowingStateLoss()
            }
        }
    }

    private fun initEvent() {
        requireBinding.signInButton.setOnClickListener {
            onSignInClick(it)
        }
    }

    private fun updateFreeCallView() {
        val b = requireBinding

        b.sendFreeCall.visibility = if (freeCallUsed) View.GONE else View.VISIBLE
        b.freeCallDesc.text = if (freeCallUsed) "免费视频\n1分钟" else "免费视频\n30分钟"
        b.claimButton.setOnClickListener { onFreeCallClick(it) }
    }

    private fun setupAdapter(list: ArrayList<SignInModel>) {
        adapter = SignInAdapter(list)
        requireBinding.recyclerView.adapter = adapter
    }

    private fun updateClaimButton(canClaim: Boolean) {
        val b = requireBinding

        b.claimButton.isEnabled = canClaim
        b.claimButton.text = if (canClaim) "领取" else "已领取"
    }

    private fun updateSignInButton(canSign: Boolean) {
        val b = requireBinding

        b.signInButton.isEnabled = canSign
        b.signInButton.text = if (canSign) "签到" else "已签到"
    }

    private fun markDaySigned() {
        val day = currentDay

        // With signedDays 3 and a four-item list, item index 3 (the fourth) is marked; with three
        // items isOutOfBounds stops here.
        if (adapter.data.isOutOfBounds(day)) return

        adapter.data[day].selected = true
        adapter.notifyItemChanged(day)
    }
}
