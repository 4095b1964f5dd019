package fate2;

import com.welvidor.natives.ivp.mainpage.fate.conversation.FateConversationActivity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

/**
 * Injects a FateChatViewModel.Factory, not a view model; the activity builds the view model itself
 * by passing a SavedStateHandle to the factory.
 */
@DaggerGenerated
@QualifierMetadata
public final class FateConversationMembersInjector implements MembersInjector<FateConversationActivity> {
    public final Provider<FateChatViewModel.Factory> fateConversationVMFactoryProvider;

    public FateConversationMembersInjector(
            Provider<FateChatViewModel.Factory> fateConversationVMFactoryProvider) {
        this.fateConversationVMFactoryProvider = fateConversationVMFactoryProvider;
    }

    public static MembersInjector<FateConversationActivity> create(
            Provider<FateChatViewModel.Factory> fateConversationVMFactoryProvider) {
        return new FateConversationMembersInjector(fateConversationVMFactoryProvider);
    }

    /**
     * The string must match the activity field's fully qualified name.
     */
    @InjectedFieldSignature("com.welvidor.natives.ivp.mainpage.fate.conversation.FateConversationActivity.fateConversationVMFactory")
    public static void injectVMFactory(FateConversationActivity instance, FateChatViewModel.Factory fateConversationVMFactory) {
        instance.fateConversationVMFactory = fateConversationVMFactory;
    }

    @Override
    public void injectMembers(FateConversationActivity instance) {
        injectVMFactory(instance, fateConversationVMFactoryProvider.get());
    }
}
