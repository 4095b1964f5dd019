package ivp.income.ui

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import api.AccountApi
import app.network.NetworkClient
import app.social.UserStore
import app.util.ApiParams
import com.welvidor.natives.ivp.common.bean.response.QueryCurrencyResponse
import com.welvidor.natives.ivp.income.IncomeModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import observer.ApiObserver

/**
 * The income page's state: the IncomeModel the page was opened with (the "income_info" extra),
 * whose diamond balance refresh reloads from the backend's balance query (2377).
 */
class IncomeViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
) : ViewModel() {

    @AssistedFactory
    interface Factory {
        fun create(savedStateHandle: SavedStateHandle): IncomeViewModel
    }

    private val _uiState = mutableStateOf(savedStateHandle.get<IncomeModel>("income_info")!!)
    val uiState: State<IncomeModel> = _uiState

    fun refresh() {
        val params = ApiParams.imiParams(UserStore.getUid())
        NetworkClient.service().request(AccountApi.queryCurrency(params, 2377))
            .subscribe(object : ApiObserver<QueryCurrencyResponse>() {
                override fun onNext(response: QueryCurrencyResponse) {
                    _uiState.value = _uiState.value.copy(diamondAmount = response.diamondNum)
                }
            })
    }
}
