/*
 * Fills FateConversationActivity's fateConversationVMFactory field. create wraps a provider of
 * FateChatViewModel.Factory, and injectMembers fetches one factory per call and passes it to the
 * static setter. That setter writes the field directly, so the field must stay non-private.
 */
package com.welvidor.natives.ivp.mainpage.fate.conversation;

import com.welvidor.natives.ivp.mainpage.fate.conversation.FateConversationActivity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;
import fate2.FateChatViewModel;

/**
 * Injects a FateChatViewModel.Factory, not a view model; the activity builds the view model itself
 * by passing a SavedStateHandle to the factory.
 */
@DaggerGenerated
@QualifierMetadata
public final class FateConversationActivity_MembersInjector implements MembersInjector<FateConversationActivity> {
    /**
     * The provider is kept rather than resolved once, so the factory is looked up when injection
     * happens, not when the injector is built.
     */
    public final Provider<FateChatViewModel.Factory> fateConversationVMFactoryProvider;

    public FateConversationActivity_MembersInjector(
            Provider<FateChatViewModel.Factory> fateConversationVMFactoryProvider) {
        this.fateConversationVMFactoryProvider = fateConversationVMFactoryProvider;
    }

    public static MembersInjector<FateConversationActivity> create(
            Provider<FateChatViewModel.Factory> fateConversationVMFactoryProvider) {
        return new FateConversationActivity_MembersInjector(fateConversationVMFactoryProvider);
    }

    /**
     * The string must match the activity field's fully qualified name.
     */
    @InjectedFieldSignature("com.welvidor.natives.ivp.mainpage.fate.conversation.FateConversationActivity.fateConversationVMFactory")
    public static void injectFateConversationVMFactory(FateConversationActivity instance, FateChatViewModel.Factory fateConversationVMFactory) {
        instance.fateConversationVMFactory = fateConversationVMFactory;
    }

    @Override
    public void injectMembers(FateConversationActivity instance) {
        // The provider is asked on each injection, so injecting the same activity twice can store
        // a different factory if the binding yields new instances.
        injectFateConversationVMFactory(instance, fateConversationVMFactoryProvider.get());
    }
}
