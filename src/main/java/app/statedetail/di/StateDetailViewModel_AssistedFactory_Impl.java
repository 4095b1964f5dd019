package app.statedetail.di;

import app.dagger.ProviderWrapper;
import app.inject.Provider;

import dagger.internal.DaggerGenerated;

import app.lifecycle.SavedStateHandle;

/**
 * Supplies SavedStateHandle per call; other dependencies come from delegateFactory.
 */
@DaggerGenerated
public final class StateDetailViewModel_AssistedFactory_Impl implements StateDetailViewModel.Factory {
    public final StateDetailViewModel_Factory delegateFactory;

    public StateDetailViewModel_AssistedFactory_Impl(StateDetailViewModel_Factory delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    @Override
    public StateDetailViewModel create(SavedStateHandle handle) {
        // Each call builds a new view model bound to the given handle.
        return delegateFactory.get(handle);
    }

    public static Provider<StateDetailViewModel.Factory> create(
            StateDetailViewModel_Factory delegateFactory) {
        // Wrapped so the assisted factory can be handed over where a Provider is expected.
        return ProviderWrapper.create(new StateDetailViewModel_AssistedFactory_Impl(delegateFactory));
    }
}
