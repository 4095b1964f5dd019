/*
 * Loads the exchange and withdrawal history twenty records at a time, appending each page to an
 * observable list, and lets a failed withdrawal be requested again. pageNo tracks the latest
 * requested page: loadNextPage raises it before loading, and a failed load lowers it back.
 * Reaching totalPage stops further loads. A successful retry rewrites that record's status in
 * place.
 */
package app.exchange

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ServiceProvider
import app.network.ifSuccessOrHandleError
import app.network.requestDataDefault
import com.welvidor.ivp.core.api.model.ExchangeAndWithdrawRecordResponse
import com.welvidor.natives.ivp.common.bean.HttpResult
import kotlinx.coroutines.launch

class ExchangeRecordViewModel : ViewModel() {

    private val recordsState = mutableStateListOf<ExchangeAndWithdrawRecordModel>()
    val records: List<ExchangeAndWithdrawRecordModel> get() = recordsState
    var pageNo = 1
    private var lastPageReached = false

    init {
        loadPage(1)
    }

    fun loadPage(page: Int) {
        if (lastPageReached) return
        viewModelScope.launch {
            val result = fetchRecords(page)
            // The counter is rolled back only if this page is still the latest request, so a
            // failure on page 3 leaves pageNo at 2 and the next call tries page 3 again. Page 1 is
            // never rolled back.
            if (result !is HttpResult.Success && page > 1 && page == pageNo) {
                pageNo--
            }
            ifSuccessOrHandleError(result) {
                // With totalPage 2, loading page 2 sets the flag, and later loadPage calls return
                // at once.
                if (page >= data.totalPage) {
                    lastPageReached = true
                }
                val models = toRecordModels(data.list)
                if (models.isNotEmpty()) {
                    appendRecords(models)
                }
            }
        }
    }

    fun loadNextPage() {
        pageNo++
        loadPage(pageNo)
    }

    private suspend fun fetchRecords(pageNo: Int): HttpResult<ExchangeAndWithdrawRecordResponse> {
        val params = hashMapOf<String, Any>("pageNum" to pageNo, "pageSize" to 20)
        return requestDataDefault {
            ServiceProvider.audioService.getWithdrawLog(ServiceProvider.createRequestBody(params))
        }
    }

    private suspend fun requestWithdraw(id: String): HttpResult<Any> {
        val params = hashMapOf<String, Any>("withdrawNo" to id)
        return requestDataDefault {
            ServiceProvider.audioService.retryRemit(ServiceProvider.createRequestBody(params))
        }
    }

    fun retryWithdraw(id: String) {
        viewModelScope.launch {
            ifSuccessOrHandleError(requestWithdraw(id)) {
                markRetried(id)
            }
        }
    }

    private fun appendRecords(list: List<ExchangeAndWithdrawRecordModel>) {
        viewModelScope.launch {
            recordsState.addAll(list)
        }
    }

    // After a successful retry the record shows the "re-applied" status.
    private fun markRetried(id: String) {
        val index = recordsState.indexOfFirst { it.id == id }
        if (index >= 0) {
            val old = recordsState[index]
            // Keeps the status code and forces retry state 1; an id not in the list is ignored.
            recordsState[index] = old.copy(
                status = buildStatus(
                    old.status.value,
                    withdrawFailedStatus = 1,
                )
            )
        }
    }
}
