/*
 * A Dagger MembersInjector that fills six fields of ConversationFragment from six stored
 * providers. injectMembers asks each provider for a value and hands it to a static inject method.
 * That method does nothing but assign one field, so it can also be called on its own with any
 * value. Every write reads instance.field directly, so none of these fields can be private in
 * ConversationFragment.
 */
package app.conversation;

import com.welvidor.rongim.message.LocalSystemMessage;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import gift.SocialGiftViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.chat.CallModeStore;

import app.crypto.RealPersonStatusManager;

import app.task.TaskPointRepository;

@DaggerGenerated
@QualifierMetadata
public final class ConversationFragment_MembersInjector implements MembersInjector<ConversationFragment> {
  /**
   * Supplies the factory that the fragment keeps as giftVMFactory.
   */
  public final Provider<SocialGiftViewModel.Factory> giftVMFactoryProvider;

  public final Provider<LocalSystemMessage> systemMessageProvider;

  /**
   * Supplies the factory that builds the fragment's ConversationViewModel. It is the
   * ConversationViewModelFactory type that ConversationViewModel_ConversationViewModelFactory_Impl
   * implements.
   */
  public final Provider<ConversationViewModel.ConversationViewModelFactory> conversationVMFactoryProvider;

  /**
   * Supplies the RealPersonStatusManager written to realCertStatusManager.
   */
  public final Provider<RealPersonStatusManager> realCertStatusManagerProvider;

  /**
   * Despite its name, this supplies a CallModeStore, which is assigned to the fragment's
   * authController field.
   */
  public final Provider<CallModeStore> authControllerProvider;

  /**
   * Supplies a TaskPointRepository for the taskPointDatasource field.
   */
  public final Provider<TaskPointRepository> taskPointDatasourceProvider;

  /**
   * Only stores the providers. Nothing is built until injectMembers runs, so a provider that
   * cannot yet supply a value fails then, not here.
   */
  public ConversationFragment_MembersInjector(
      Provider<SocialGiftViewModel.Factory> giftVMFactoryProvider,
      Provider<LocalSystemMessage> systemMessageProvider,
      Provider<ConversationViewModel.ConversationViewModelFactory> conversationVMFactoryProvider,
      Provider<RealPersonStatusManager> realCertStatusManagerProvider,
      Provider<CallModeStore> authControllerProvider,
      Provider<TaskPointRepository> taskPointDatasourceProvider) {
    this.giftVMFactoryProvider = giftVMFactoryProvider;
    this.systemMessageProvider = systemMessageProvider;
    this.conversationVMFactoryProvider = conversationVMFactoryProvider;
    this.realCertStatusManagerProvider = realCertStatusManagerProvider;
    this.authControllerProvider = authControllerProvider;
    this.taskPointDatasourceProvider = taskPointDatasourceProvider;
  }

  /**
   * Takes the providers in the constructor's order. Each parameter has a different type, so
   * passing two of them in the wrong order does not compile.
   */
  public static MembersInjector<ConversationFragment> create(
      Provider<SocialGiftViewModel.Factory> giftVMFactoryProvider,
      Provider<LocalSystemMessage> systemMessageProvider,
      Provider<ConversationViewModel.ConversationViewModelFactory> conversationVMFactoryProvider,
      Provider<RealPersonStatusManager> realCertStatusManagerProvider,
      Provider<CallModeStore> authControllerProvider,
      Provider<TaskPointRepository> taskPointDatasourceProvider) {
    // Returns a new injector on each call, so two injectors created this way share providers but
    // no other state.
    return new ConversationFragment_MembersInjector(giftVMFactoryProvider, systemMessageProvider, conversationVMFactoryProvider, realCertStatusManagerProvider, authControllerProvider, taskPointDatasourceProvider);
  }

  @Override
  public void injectMembers(ConversationFragment instance) {
    // Fields are set in this fixed order, and each provider is asked once per call. If a provider
    // throws, the fields after it stay unset.
    injectGiftVMFactory(instance, giftVMFactoryProvider.get());
    injectSystemMessage(instance, systemMessageProvider.get());
    injectConversationVMFactory(instance, conversationVMFactoryProvider.get());
    injectRealCertStatusManager(instance, realCertStatusManagerProvider.get());
    injectAuthController(instance, authControllerProvider.get());
    injectTaskPointDatasource(instance, taskPointDatasourceProvider.get());
  }

  /**
   * The signature names the field being written. It has to be kept in step if that field is
   * renamed or moved.
   */
  @InjectedFieldSignature("app.conversation.ConversationFragment.authController")
  public static void injectAuthController(ConversationFragment instance,
      CallModeStore authController) {
    // A plain write: a null value is stored as it is, and any value set earlier is overwritten.
    instance.authController = authController;
  }

  @InjectedFieldSignature("app.conversation.ConversationFragment.conversationVMFactory")
  public static void injectConversationVMFactory(ConversationFragment instance,
      ConversationViewModel.ConversationViewModelFactory conversationVMFactory) {
    // The fragment receives the factory itself, not a view model. A view model is built only when
    // the fragment calls create on it.
    instance.conversationVMFactory = conversationVMFactory;
  }

  @InjectedFieldSignature("app.conversation.ConversationFragment.giftVMFactory")
  public static void injectGiftVMFactory(ConversationFragment instance,
      SocialGiftViewModel.Factory giftVMFactory) {
    // Same direct write as the other inject methods. Calling injectMembers again replaces all six
    // fields with fresh provider values.
    instance.giftVMFactory = giftVMFactory;
  }

  @InjectedFieldSignature("app.conversation.ConversationFragment.realCertStatusManager")
  public static void injectRealCertStatusManager(ConversationFragment instance,
      RealPersonStatusManager realCertStatusManager) {
    instance.realCertStatusManager = realCertStatusManager;
  }

  @InjectedFieldSignature("app.conversation.ConversationFragment.systemMessage")
  public static void injectSystemMessage(ConversationFragment instance,
      LocalSystemMessage systemMessage) {
    instance.systemMessage = systemMessage;
  }

  @InjectedFieldSignature("app.conversation.ConversationFragment.taskPointDatasource")
  public static void injectTaskPointDatasource(ConversationFragment instance,
      TaskPointRepository taskPointDatasource) {
    // Last of the six writes in injectMembers. The fragment has its taskPointDatasource only after
    // every earlier provider has succeeded.
    instance.taskPointDatasource = taskPointDatasource;
  }
}
