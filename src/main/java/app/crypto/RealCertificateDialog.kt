/*
 * Bottom sheet that takes the user through real-person certification with a face check. Tapping
 * the certify button fetches verification data through RealCertViewModel. The certData observer
 * passes that data to the face SDK login, and a successful login subscribes to the review result,
 * which is reported back through the view model. A pass also stores PASSED in the injected
 * RealPersonStatusManager and closes the sheet, while a fail leaves it open for another try.
 */
package app.crypto

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.common.FastClickGuard
import app.common.Logger
import app.common.ScreenUtils
import app.common.ToastUtils
import app.databinding.DialogRealCertificateBinding
import app.face.FaceVerifySdk
import app.face.callback.FaceVerifyCallback
import app.face.config.FaceVerifyOptions
import app.face.model.FaceVerifyError
import app.face.model.ReviewResult
import image.ImageLoader
import com.welvidor.ivp.core.api.model.RealCertificateDataResponse
import com.welvidor.natives.ivp.sdk.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import balance.BaseDialogFragment

@AndroidEntryPoint
class RealCertificateDialog : BaseDialogFragment() {
    /**
     * The view model is scoped to this fragment, so fetched data outlives a recreated view for as
     * long as the fragment lives.
     */
    private val viewModel: RealCertViewModel by lazy {
        ViewModelProvider(this)[RealCertViewModel::class.java]
    }

    @Inject
    lateinit var realCertStatusManager: RealPersonStatusManager

    private lateinit var binding: DialogRealCertificateBinding

    companion object {
        fun newInstance(): RealCertificateDialog = RealCertificateDialog()
    }


    override
    fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.dialog_real_certificate, container, false
        )
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // A transparent window background, full screen width and bottom gravity make the layout
        // appear as a sheet anchored to the bottom of the screen.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams = attributes
            layoutParams.width = ScreenUtils.getScreenWidth(context)
            layoutParams.gravity = Gravity.BOTTOM
            setWindowAnimations(R.style.imi_MobUserDialog_anim) // 添加动画
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        applyGradientBackground()
        observeViewModel()
        initEvent()
    }

    private fun initEvent() {
        // Starts the avatar request at once; its result arrives through the message observer.
        viewModel.loadBasicInfo()

        binding.certificate.setOnClickListener {
            onCertClick(it)

        }

        binding.certificateClose.setOnClickListener {
            onCloseClick(it)

        }
    }

    fun observeViewModel() {
        viewModel.message.observe(viewLifecycleOwner) {
            loadAvatar(it)
        }
        // LiveData replays its last value to a new observer. Data already held when the view is
        // recreated is captured here and skipped, so an old response cannot start the face check
        // again without a tap.
        val alreadyLoaded = viewModel.certData.value
        viewModel.certData.observe(viewLifecycleOwner) {
            if (it !== alreadyLoaded) onDataLoaded(it)
        }
    }

    private fun loadAvatar(it: String) {
        ImageLoader.load(requireContext(), binding.certificateAvatar, it)
    }

    private fun onCertClick(view: View) {
        // Returns early when FastClickGuard reports a fast double click on this view id, so a
        // second fetch and SDK login are not started.
        if (FastClickGuard.isFastDoubleClick(view.id)) return
        viewModel.fetchCertData()
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onDataLoaded(it: RealCertificateDataResponse) {
        startFaceVerification(it)
    }

    fun startFaceVerification(it: RealCertificateDataResponse) {
        // The server response fields, the GRADE mode and the selected cipher text are packed under
        // the "inputData" key for the SDK login.
        val bundle = Bundle().apply {
            putSerializable(
                "inputData", FaceVerifySdk.InputData(
                    it.faceId,
                    it.orderNo,
                    it.wbappid,
                    it.version,
                    it.nonce,
                    it.userId,
                    it.sign,
                    FaceVerifyOptions.Mode.GRADE,
                    CipherTextTable.selectCipherText()
                )
            )
        }

        FaceVerifySdk.getInstance().login(requireContext(),
            bundle,
            object : FaceVerifyCallback {
                // A login failure is only logged, so the sheet stays open and the user can tap
                // again.
                override fun onError(error: FaceVerifyError?) {
                    Logger.e("face certificate sdk login error: $error")
                }

                override fun onSuccess() {
                    launchFaceSdk()
                }
            }
        )
    }

    fun applyGradientBackground() {
        binding.certificateTopBg.setImageDrawable(
            GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(
                    Color.parseColor("#FFE0E0"),
                    Color.parseColor("#FFFDFD"),
                )
            )
        )
    }

    fun launchFaceSdk() {
        // Without an attached activity, nothing is observed and no review result is ever handled.
        activity?.let {
            FaceVerifySdk.getInstance().observeReviewResult(it) { result ->
                handleReviewResult(result)
            }
        }
    }

    private fun handleReviewResult(result: ReviewResult?) {
        result?.let {
            // The outcome is reported to the server for both pass and fail before the UI reacts.
            viewModel.submitResult(it.isPassed)
            if (it.isPassed) {
                ToastUtils.show("你提交的真人认证审核成功，快去找到你的有缘人吧~")
                // Caching PASSED lets later checkAndShowDialog calls allow the action without
                // another prompt.
                realCertStatusManager.saveStatus(RealPersonStatus.PASSED.value)
                dismissAllowingStateLoss()
            } else {
                ToastUtils.show("你提交的真人认证审核失败，请重新认证")
            }
        }
    }
}
