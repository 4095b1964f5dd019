/*
 * Implements StateDetailViewModel.StateDetailViewModelFactory by sending each create call, with
 * its SavedStateHandle, to StateDetailViewModel_Factory.get, which builds the view model.
 */
package app.statedetail.di;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import dagger.internal.DaggerGenerated;

import androidx.lifecycle.SavedStateHandle;

@DaggerGenerated
public final class StateDetailViewModel_StateDetailViewModelFactory_Impl implements StateDetailViewModel.StateDetailViewModelFactory {
    public final StateDetailViewModel_Factory delegateFactory;

    public StateDetailViewModel_StateDetailViewModelFactory_Impl(StateDetailViewModel_Factory delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    @Override
    public StateDetailViewModel create(SavedStateHandle handle) {
        return delegateFactory.get(handle);
    }

    /**
     * Exposes one adapter instance as a Provider, so every lookup of the factory interface yields
     * that same object.
     */
    public static Provider<StateDetailViewModel.StateDetailViewModelFactory> createFactoryProvider(
            StateDetailViewModel_Factory delegateFactory) {
        return InstanceFactory.create(new StateDetailViewModel_StateDetailViewModelFactory_Impl(delegateFactory));
    }
}
