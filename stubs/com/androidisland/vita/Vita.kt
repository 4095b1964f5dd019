// Stand-in for Vita (com.androidisland.vita), a JitPack library that shares ViewModels between
// several lifecycle owners and that no reachable registry serves. Written from the app's calls:
// `x.vita.with(VitaOwner.X(owner))`, then `owner.vita.createSingleProvider / createMultipleProvider /
// createGlobalProvider(factory)[Model::class.java]`.
package com.androidisland.vita

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** Who a view model is kept for. */
sealed class VitaOwner {
    /** The owner's own store, like a plain ViewModelProvider(owner). */
    class Single(val lifecycleOwner: ViewModelStoreOwner) : VitaOwner()

    /** One instance per class, shared by every owner that asks, cleared when the last one is destroyed. */
    class Multiple(val lifecycleOwner: LifecycleOwner) : VitaOwner()

    /** One instance per class for the whole process. */
    object Global : VitaOwner()
}

/** What `with(owner)` hands back: the owner the caller picks its provider by. */
class VitaBuilder(val owner: VitaOwner)

class Vita internal constructor() {
    private val globalStore = ViewModelStore()
    private val sharedStores = HashMap<Class<*>, ViewModelStore>()
    private val sharedOwners = HashMap<Class<*>, MutableSet<LifecycleOwner>>()

    fun with(owner: VitaOwner): VitaBuilder = VitaBuilder(owner)

    fun createSingleProvider(owner: ViewModelStoreOwner, factory: ViewModelProvider.Factory?): ViewModelProvider =
        ViewModelProvider(owner.viewModelStore, factory ?: ViewModelProvider.NewInstanceFactory())

    fun createMultipleProvider(
        modelClass: Class<*>,
        owner: LifecycleOwner,
        factory: ViewModelProvider.Factory?
    ): ViewModelProvider {
        val store = sharedStores.getOrPut(modelClass) { ViewModelStore() }
        val owners = sharedOwners.getOrPut(modelClass) { HashSet() }
        if (owners.add(owner)) {
            owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(source: LifecycleOwner) {
                    owners.remove(source)
                    if (owners.isEmpty()) {
                        store.clear()
                        sharedStores.remove(modelClass)
                        sharedOwners.remove(modelClass)
                    }
                }
            })
        }
        return ViewModelProvider(store, factory ?: ViewModelProvider.NewInstanceFactory())
    }

    fun createGlobalProvider(factory: ViewModelProvider.Factory?): ViewModelProvider =
        ViewModelProvider(globalStore, factory ?: ViewModelProvider.NewInstanceFactory())

    internal companion object {
        val instance = Vita()
    }
}

/** The one Vita of the process, reachable from any object. */
val Any.vita: Vita
    get() = Vita.instance
