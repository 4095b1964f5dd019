/*
 * Builds ConversationViewModel instances from two caller arguments and six injected constructor
 * dependencies, then sets two more fields through ConversationViewModel_MembersInjector. The eight
 * providers are stored at construction and called only inside get, once each per view model. Each
 * view model therefore gets whatever each provider returns at that moment, and whether that object
 * is shared or new is up to the provider.
 */
package app.conversation;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.welvidor.ivp.core.data.UserInMemoryDatasource;
import com.welvidor.ivp.core.data.dao.LocalUserInfoDao;
import com.welvidor.rongim.message.LocalSystemMessage;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import androidx.lifecycle.SavedStateHandle;

import app.chat.RongConnectionManager;

import app.remark.RemarkRepository;

import app.social.ReportRepository;

import is.UserStateRepository;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ConversationViewModel_Factory {
  /**
   * Supplies the RemarkRepository passed as the third constructor argument, right after the two
   * caller arguments.
   */
  public final Provider<RemarkRepository> remarkRepositoryProvider;

  public final Provider<ReportRepository> reportUseCaseProvider;

  /**
   * Despite its name, this supplies a UserStateRepository, passed as the fifth constructor
   * argument.
   */
  public final Provider<UserStateRepository> aliasSendGreetUseCaseProvider;

  public final Provider<UserInMemoryDatasource> userInMemoryDatasourceProvider;

  /**
   * Supplies the SharedPreferences passed as sp, the seventh constructor argument.
   */
  public final Provider<SharedPreferences> spProvider;

  public final Provider<LocalUserInfoDao> localUserInfoDaoProvider;

  /**
   * These last two providers are not constructor arguments. Their values are written to fields
   * after the view model is constructed.
   */
  public final Provider<LocalSystemMessage> systemMessageProvider;

  public final Provider<RongConnectionManager> imConnectManagerProvider;

  /**
   * Only stores the providers; no dependency is built here.
   */
  public ConversationViewModel_Factory(
      Provider<RemarkRepository> remarkRepositoryProvider,
      Provider<ReportRepository> reportUseCaseProvider,
      Provider<UserStateRepository> aliasSendGreetUseCaseProvider,
      Provider<UserInMemoryDatasource> userInMemoryDatasourceProvider,
      Provider<SharedPreferences> spProvider, Provider<LocalUserInfoDao> localUserInfoDaoProvider,
      Provider<LocalSystemMessage> systemMessageProvider,
      Provider<RongConnectionManager> imConnectManagerProvider) {
    this.remarkRepositoryProvider = remarkRepositoryProvider;
    this.reportUseCaseProvider = reportUseCaseProvider;
    this.aliasSendGreetUseCaseProvider = aliasSendGreetUseCaseProvider;
    this.userInMemoryDatasourceProvider = userInMemoryDatasourceProvider;
    this.spProvider = spProvider;
    this.localUserInfoDaoProvider = localUserInfoDaoProvider;
    this.systemMessageProvider = systemMessageProvider;
    this.imConnectManagerProvider = imConnectManagerProvider;
  }

  /**
   * savedStateHandle and resources come from the caller of ConversationViewModelFactory.create and
   * are passed on unchanged. The other six constructor arguments are taken from the providers in
   * parameter order.
   */
  public ConversationViewModel get(SavedStateHandle savedStateHandle,
      Resources resources) {
    // The constructor runs before the two field setters, so code in the ConversationViewModel
    // constructor cannot yet use systemMessage or imConnectManager.
    ConversationViewModel instance = newInstance(savedStateHandle, resources, remarkRepositoryProvider.get(), reportUseCaseProvider.get(), aliasSendGreetUseCaseProvider.get(), userInMemoryDatasourceProvider.get(), spProvider.get(), localUserInfoDaoProvider.get());
    // Uses the static setters of ConversationViewModel_MembersInjector, so no injector object is
    // built per view model, and the fields are written the same way as by injectMembers.
    app.conversation.ConversationViewModel_MembersInjector.injectSystemMessage(instance, systemMessageProvider.get());
    app.conversation.ConversationViewModel_MembersInjector.injectImConnectManager(instance, imConnectManagerProvider.get());
    // The view model is returned only once both fields are set. If any provider throws, get throws
    // and returns nothing.
    return instance;
  }

  /**
   * Takes the providers in the constructor's order. All eight types differ, so passing two of them
   * in the wrong order does not compile.
   */
  public static ConversationViewModel_Factory create(
      Provider<RemarkRepository> remarkRepositoryProvider,
      Provider<ReportRepository> reportUseCaseProvider,
      Provider<UserStateRepository> aliasSendGreetUseCaseProvider,
      Provider<UserInMemoryDatasource> userInMemoryDatasourceProvider,
      Provider<SharedPreferences> spProvider, Provider<LocalUserInfoDao> localUserInfoDaoProvider,
      Provider<LocalSystemMessage> systemMessageProvider,
      Provider<RongConnectionManager> imConnectManagerProvider) {
    return new ConversationViewModel_Factory(remarkRepositoryProvider, reportUseCaseProvider, aliasSendGreetUseCaseProvider, userInMemoryDatasourceProvider, spProvider, localUserInfoDaoProvider, systemMessageProvider, imConnectManagerProvider);
  }

  /**
   * Covers only the constructor parameters, and their order must follow the ConversationViewModel
   * constructor. Field injection is left to the caller.
   */
  public static ConversationViewModel newInstance(SavedStateHandle savedStateHandle,
      Resources resources, RemarkRepository remarkRepository, ReportRepository reportUseCase,
      UserStateRepository aliasSendGreetUseCase, UserInMemoryDatasource userInMemoryDatasource,
      SharedPreferences sp, LocalUserInfoDao localUserInfoDao) {
    // Nothing else is done, so a view model made here has systemMessage and imConnectManager still
    // unset.
    return new ConversationViewModel(savedStateHandle, resources, remarkRepository, reportUseCase, aliasSendGreetUseCase, userInMemoryDatasource, sp, localUserInfoDao);
  }
}
