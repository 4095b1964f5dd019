package app.report2

import androidx.lifecycle.SavedStateHandle
import app.common.AppContext
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The report form's checks before anything is sent: a type, then a description, then at least
 * one uploaded image; each missing piece stops the submit with its own message.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ReportSubmitRulesTest {
    private lateinit var viewModel: FeedbackViewModel

    @Before
    fun setUp() {
        AppContext.init(RuntimeEnvironment.getApplication())
        viewModel = FeedbackViewModel(SavedStateHandle(mapOf("userId" to 42)))
    }

    @Test
    fun eachMissingPartStopsTheSubmit() {
        viewModel.submit()
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast())

        viewModel.selectReportType(1)
        viewModel.submit()
        assertEquals("请输入内容描述", ShadowToast.getTextOfLatestToast())

        viewModel.setContent("spam")
        viewModel.submit()
        // The form starts with one empty image slot, which does not count as an upload.
        assertEquals("请上传至少1张图片", ShadowToast.getTextOfLatestToast())
    }
}
