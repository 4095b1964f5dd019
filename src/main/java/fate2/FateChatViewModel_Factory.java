package fate2;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import fate.FateInfoRepository;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Creates FateChatViewModel. The repository and app scope come from providers, and the
 * SavedStateHandle is passed in on each call.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FateChatViewModel_Factory {
    public final Provider<FateInfoRepository> fateInfoRepositoryProvider;

    public final Provider<CoroutineScope> appScopeProvider;

    public FateChatViewModel_Factory(Provider<FateInfoRepository> fateInfoRepositoryProvider,
                                      Provider<CoroutineScope> appScopeProvider) {
        this.fateInfoRepositoryProvider = fateInfoRepositoryProvider;
        this.appScopeProvider = appScopeProvider;
    }

    public static FateChatViewModel_Factory create(
            Provider<FateInfoRepository> fateInfoRepositoryProvider,
            Provider<CoroutineScope> appScopeProvider) {
        return new FateChatViewModel_Factory(fateInfoRepositoryProvider, appScopeProvider);
    }

    /**
     * Static, so callers with their own dependencies can construct a view model without the
     * providers.
     */
    public static FateChatViewModel newInstance(SavedStateHandle savedStateHandle,
                                                FateInfoRepository fateInfoRepository,
                                                CoroutineScope appScope) {
        return new FateChatViewModel(savedStateHandle, fateInfoRepository, appScope);
    }

    /**
     * Reads both providers on every call, so each view model gets whatever instances the bindings
     * yield.
     */
    public FateChatViewModel get(SavedStateHandle savedStateHandle) {
        return newInstance(savedStateHandle, fateInfoRepositoryProvider.get(), appScopeProvider.get());
    }
}
