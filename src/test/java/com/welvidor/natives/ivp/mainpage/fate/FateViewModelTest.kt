/*
 * Tests FateViewModel.updateFateModel with no backend call: a FateResponse is mapped field by
 * field into the FateModel LiveData, and a null response leaves the last value as it was.
 */
package com.welvidor.natives.ivp.mainpage.fate

import com.welvidor.ivp.core.api.model.FateResponse
import fate.FateInfoInMemoryDataSource
import fate.FateRemoteDataSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The fate page shows the fate card days and today's replies of the last answer it got. */
@RunWith(RobolectricTestRunner::class)
class FateViewModelTest {

    @Test
    fun answerFillsThePageAndNoAnswerKeepsIt() {
        val viewModel = FateViewModel(FateInfoInMemoryDataSource(), FateRemoteDataSource())
        viewModel.updateFateModel(FateResponse(remainDayNum = 3, dayData = 7, remainReceiveNum = 2, remainSendNum = 1))
        // remainDayNum 3 becomes gardeVelRemainDay and dayData 7 becomes responseTimes, while the
        // receive count 2 and the send count 1 keep their names.
        val expected = FateModel(gardeVelRemainDay = 3, responseTimes = 7, remainReceiveNum = 2, remainSendNum = 1)
        assertEquals(expected, viewModel.getFateModelLiveData().value)

        viewModel.updateFateModel(null)
        assertEquals(expected, viewModel.getFateModelLiveData().value)
    }
}
