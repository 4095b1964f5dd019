/*
 * Fills the four injected fields of a ConversationListFragment from providers. The injector is
 * built once with one provider per field, through the constructor or create, and injectMembers
 * then asks each provider for a value and writes it straight into the fragment's field. The static
 * inject methods each set one field and can also be called on their own. The fields are assigned
 * directly, so the fragment must keep them visible to this package.
 */
package conversation;

import com.welvidor.ivp.core.data.UserInMemoryDatasource;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import app.crypto.RealPersonStatusManager;
import app.chat.CallModeStore;
import javax.inject.Provider;
import dagger.MembersInjector;

@DaggerGenerated
@QualifierMetadata
public final class ConversationListFragment_MembersInjector implements MembersInjector<ConversationListFragment> {
  /**
   * Supplies the factory the fragment uses to build its list view model from a SavedStateHandle.
   */
  public final Provider<ConversationListViewModel.ConversationListViewModelFactory> conversationListVMFactoryProvider;

  public final Provider<RealPersonStatusManager> realCertStatusManagerProvider;

  /**
   * Supplies the CallModeStore written to the fragment's authController field.
   */
  public final Provider<CallModeStore> authControllerProvider;

  public final Provider<UserInMemoryDatasource> userInMemoryDatasourceProvider;

  public ConversationListFragment_MembersInjector(
      Provider<ConversationListViewModel.ConversationListViewModelFactory> conversationListVMFactoryProvider,
      Provider<RealPersonStatusManager> realCertStatusManagerProvider,
      Provider<CallModeStore> authControllerProvider,
      Provider<UserInMemoryDatasource> userInMemoryDatasourceProvider) {
    this.conversationListVMFactoryProvider = conversationListVMFactoryProvider;
    this.realCertStatusManagerProvider = realCertStatusManagerProvider;
    this.authControllerProvider = authControllerProvider;
    this.userInMemoryDatasourceProvider = userInMemoryDatasourceProvider;
  }

  /**
   * Same as the constructor; the providers are only held here, and nothing is fetched until
   * injectMembers runs.
   */
  public static MembersInjector<ConversationListFragment> create(
      Provider<ConversationListViewModel.ConversationListViewModelFactory> conversationListVMFactoryProvider,
      Provider<RealPersonStatusManager> realCertStatusManagerProvider,
      Provider<CallModeStore> authControllerProvider,
      Provider<UserInMemoryDatasource> userInMemoryDatasourceProvider) {
    return new ConversationListFragment_MembersInjector(conversationListVMFactoryProvider, realCertStatusManagerProvider, authControllerProvider, userInMemoryDatasourceProvider);
  }

  /**
   * Each provider's get() runs once per call, so injecting two fragments asks every provider
   * twice. Fields are set in a fixed order, and all of them are set only after the fragment object
   * already exists.
   */
  @Override
  public void injectMembers(ConversationListFragment instance) {
    injectConversationListVMFactory(instance, conversationListVMFactoryProvider.get());
    injectRealCertStatusManager(instance, realCertStatusManagerProvider.get());
    injectAuthController(instance, authControllerProvider.get());
    injectUserInMemoryDatasource(instance, userInMemoryDatasourceProvider.get());
  }

  /**
   * The annotation names the field this method writes; the method skips the providers and sets
   * only that one field.
   */
  @InjectedFieldSignature("conversation.ConversationListFragment.conversationListVMFactory")
  public static void injectConversationListVMFactory(ConversationListFragment instance,
      ConversationListViewModel.ConversationListViewModelFactory conversationListVMFactory) {
    instance.conversationListVMFactory = conversationListVMFactory;
  }

  @InjectedFieldSignature("conversation.ConversationListFragment.realCertStatusManager")
  public static void injectRealCertStatusManager(ConversationListFragment instance,
      RealPersonStatusManager realCertStatusManager) {
    instance.realCertStatusManager = realCertStatusManager;
  }

  @InjectedFieldSignature("conversation.ConversationListFragment.authController")
  public static void injectAuthController(ConversationListFragment instance,
      CallModeStore authController) {
    instance.authController = authController;
  }

  @InjectedFieldSignature("conversation.ConversationListFragment.userInMemoryDatasource")
  public static void injectUserInMemoryDatasource(ConversationListFragment instance,
      UserInMemoryDatasource userInMemoryDatasource) {
    instance.userInMemoryDatasource = userInMemoryDatasource;
  }
}
