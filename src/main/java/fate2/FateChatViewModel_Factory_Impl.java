package fate2;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import dagger.internal.Provider;

/**
 * Adapts FateChatViewModel_Factory to the FateChatViewModel.Factory interface.
 */
@DaggerGenerated
public final class FateChatViewModel_Factory_Impl implements FateChatViewModel.Factory {
    public final FateChatViewModel_Factory delegateFactory;

    public FateChatViewModel_Factory_Impl(FateChatViewModel_Factory delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    @Override
    public FateChatViewModel create(SavedStateHandle savedStateHandle) {
        return delegateFactory.get(savedStateHandle);
    }

    /**
     * InstanceFactory makes every get() return this same factory object.
     */
    public static Provider<FateChatViewModel.Factory> createFactoryProvider(
            FateChatViewModel_Factory delegateFactory) {
        return InstanceFactory.create(new FateChatViewModel_Factory_Impl(delegateFactory));
    }
}
