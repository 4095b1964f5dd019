package feedback

import app.common.AppContext
import com.welvidor.rongim.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Feedback with an empty text is refused before any request: the input tip shows and the page
 * stays open.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FeedbackEmptyMessageTest {

    @Test
    fun emptyFeedbackShowsTheInputTip() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        val viewModel = FeedbackViewModel()
        viewModel.submit(7, "")
        assertEquals(app.getString(R.string.imi_input_tip), ShadowToast.getTextOfLatestToast())
        assertNull(viewModel.sent.value)
    }
}
