/*
 * Supplies the card's page model by reusing the in-memory cache that FateViewModel also fills, and
 * fetches only when that cache has no page model. Both the cached and fetched paths end in the
 * same emit step, which reads from the cache.
 */
package com.welvidor.natives.ivp.mainpage.fate.card

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import fate.GardeVelPageModel
import fate.FateInfoInMemoryDataSource
import fate.FateRemoteDataSource

import javax.inject.Inject

import kotlinx.coroutines.launch

import network.ifSuccessOrHandleError

@HiltViewModel
class GardeVelViewModel @Inject constructor(
    private val fateInfoUseCase: FateRemoteDataSource,
    private val fateInfoInMemoryDataSource: FateInfoInMemoryDataSource,
) : ViewModel() {

    private var mutableGardeVel = MutableLiveData<GardeVelPageModel>()
    private val gardeVel: LiveData<GardeVelPageModel> = mutableGardeVel

    fun loadGardeVel() {
        // A null cache means no fetch has stored a page model yet, so a network request is made;
        // otherwise the cached value is emitted at once.
        if (fateInfoInMemoryDataSource.gardeVelPageModel == null) {
            fetchGardeVel()
        } else {
            emitCachedGardeVel()
        }
    }

    fun getGardeVel(): LiveData<GardeVelPageModel> {
        return gardeVel
    }

    private fun fetchGardeVel() {
        viewModelScope.launch {
            fateInfoUseCase.fetchFateResponse()
                .ifSuccessOrHandleError {
                    fateInfoInMemoryDataSource.updateFromResponse(it.data)
                    emitCachedGardeVel()
                }
        }
    }

    private fun emitCachedGardeVel() {
        // Requires the cache to hold a page model; the !! throws otherwise.
        mutableGardeVel.value = fateInfoInMemoryDataSource.gardeVelPageModel!!
    }
}
