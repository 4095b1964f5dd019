/*
 * Injects GiftPanelFragment's members. injectMembers takes a factory from the provider on each
 * call and assigns it through the static injectFactory, and create builds an injector around a
 * provider.
 */
package app.velnero;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

/**
 * Writes GiftPanelFragment's view-model factory directly; the field must stay non-private and
 * match the name in the signature.
 */
@QualifierMetadata
@DaggerGenerated
public final class GiftPanelFragment_MembersInjector implements MembersInjector<GiftPanelFragment> {
    public final Provider<CallGiftViewModel.CallGiftViewModelFactory> factoryProvider;

    public GiftPanelFragment_MembersInjector(Provider<CallGiftViewModel.CallGiftViewModelFactory> factoryProvider) {
        this.factoryProvider = factoryProvider;
    }

    @Override
    public void injectMembers(GiftPanelFragment instance) {
        // One provider lookup per injected fragment; the provider's binding decides whether
        // fragments share a factory.
        injectFactory(instance, factoryProvider.get());
    }

    public static MembersInjector<GiftPanelFragment> create(
            Provider<CallGiftViewModel.CallGiftViewModelFactory> factoryProvider) {
        return new GiftPanelFragment_MembersInjector(factoryProvider);
    }

    @InjectedFieldSignature("app.velnero.GiftPanelFragment.factory")
    public static void injectFactory(GiftPanelFragment instance,
            CallGiftViewModel.CallGiftViewModelFactory factory) {
        instance.factory = factory;
    }
}
