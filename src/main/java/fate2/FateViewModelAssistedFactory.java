package fate2;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Adapts FateViewModelFactoryModule to the FateChatViewModel.Factory interface.
 */
@DaggerGenerated
public final class FateViewModelAssistedFactory implements FateChatViewModel.Factory {
    public final FateViewModelFactoryModule delegateFactory;

    public FateViewModelAssistedFactory(FateViewModelFactoryModule delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    @Override
    public FateChatViewModel create(SavedStateHandle savedStateHandle) {
        return delegateFactory.get(savedStateHandle);
    }

    /**
     * InstanceFactory makes every get() return this same factory object.
     */
    public static Provider<FateChatViewModel.Factory> create(
            FateViewModelFactoryModule delegateFactory) {
        return InstanceFactory.create(new FateViewModelAssistedFactory(delegateFactory));
    }
}
