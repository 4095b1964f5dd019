/*
 * Declares the Dagger component tree that Hilt uses for this app. A singleton root owns an
 * activity-retained child and a service child. The retained child owns the activity and ViewModel
 * children; activities own fragment and view children, and fragments own view-with-fragment
 * children. Each subcomponent is paired with a module whose subcomponents attribute lets its
 * parent create it, and whose @Binds method exposes the concrete builder as Hilt's generic builder
 * type. Hilt's component managers reach those builders through the builder entry-point interfaces
 * that each parent implements. The entry-point and injector interfaces on each component decide
 * which injection methods are callable at that level.
 */
package app.di;

import account.AccountManagerActivity_GeneratedInjector;

// staged: import app.activitylist.ActivityListFragmentEntryPoint;

import app.audiocall.AudioCallingActivityEntryPoint;
import app.audiocall.AudioHostCallingFragmentEntryPoint;
import app.audiocall.AudioUserCallingFragmentEntryPoint;

import app.velnero.VelneRoFragmentEntryPoint;

import app.base.hilt.FragmentInjector;

import app.call.window.VideoCallActivityEntryPoint;
import app.call.window.VideoCallFragmentEntryPoint;

// staged: import app.charm.CharmViewModelHiltModules;

// staged: import app.chat.ChatViewModelHiltModules;

import app.chatroom.hilt.ChatRoomActivityInjector;
// staged: import app.chatroom.hilt.ChatRoomEntryPoint;
import app.chatroom.hilt.ChatRoomFragmentInjector;
import app.chatroom.hilt.ChatRoomViewModelModule;

// staged: import app.chatui.ChatUiFragmentEntryPoint;

import app.config.AppConfigModule;

import app.conversation.ConversationActivityInjector;
import app.conversation.ConversationFragmentInjector;
import app.conversation.ManagedFragmentInjector;

import app.couple.CoupleEntryPoint;

// staged: import app.crypto.CryptoFragmentEntryPoint;

// staged: import app.dialog.DialogEntryPoint;

import withdraw.DiamondExchangeEntryPoint;

// staged: import app.enter.EnterFragmentEntryPoint;
import app.enter.EnterViewModelHiltModules;

import app.fate.FateFragmentEntryPoint;
import app.fate.FateListViewModelHiltModules;

import gardevel.GardeVelInjector;
import gardevel.GardeVelViewModelModule;

import app.fatehome.FateActivityEntryPoint;
import app.fatehome.FateViewModelHiltModules;

// staged: import app.feedback.FeedbackViewModelHiltModules;

// staged: import app.zalritec.ZalriTecActivityEntryPoint;
// staged: import app.zalritec.ZalriTecEntryPoint;
// staged: import app.zalritec.ZalriTecFragmentEntryPoint;
import app.zalritec.ZalriTecViewModelHiltModules;
import com.welvidor.natives.ivp.setting.SettingViewModelHiltModules;
import com.welvidor.natives.ivp.setting.privatesetting.PrivateSettingViewModelHiltModules;
import com.welvidor.natives.ivp.profile.tag.ChooseTagViewModelHiltModules;

// staged: import app.gift.GiftFragmentEntryPoint;

// staged: import app.greet.GreetingHiltModules;

import app.greet.factory.GreetingViewModelModule;

import app.hilt.fate.SearchFateActivityInjector;
import app.hilt.fate.SearchFateViewModelModule;

import app.hilt.pay.FirstRechargePrizeActivityEntryPoint;
import app.hilt.pay.FirstRechargePrizeViewModelHiltModules;
// staged: import app.hilt.pay.PayFragmentEntryPoint;
import app.hilt.pay.PayInjectorEntryPoint;
import app.hilt.pay.PayWayGroupInjector;
import app.hilt.pay.PayWayViewModelHiltModules;
// staged: import app.hilt.pay.RechargeActivityEntryPoint;
import app.hilt.pay.RechargeViewInjector;
import app.hilt.pay.SocialRechargeActivityEntryPoint;
import app.hilt.pay.SocialRechargeViewModelHiltModules;

import app.home.MainActivityEntryPoint;
import app.home.MainDialogViewModelModule;
import app.home.MainViewModelModule;

// staged: import app.im.ImFragmentEntryPoint;
// staged: import app.im.ImViewModelHiltModules;

import app.widget.di.IMInputViewEntryPoint;

import app.invite.AudioViewModelHiltModules;
import app.invite.InviteHeartbeatEntryPoint;
import app.invite.RongIMViewModelHiltModules;

// staged: import app.level.LevelActivityEntryPoint;
// staged: import app.level.LevelViewModelHiltModules;

import app.tortero.TorteRoFragmentEntryPoint;
import app.tortero.TorteRoViewEntryPoint;

// staged: import app.login.LoginUiActivityEntryPoint;
import app.login.LoginViewModelHiltModules;

// staged: import app.login.ui.LoginUiEntryPoint;
// staged: import app.login.ui.LoginUiFragmentEntryPoint;

import app.matching.MatchingActivityEntryPoint;
import app.audiocall.ui.MatchingFragmentEntryPoint;

import app.membercard.MemberCardActivityEntryPoint;
import com.welvidor.natives.ivp.income.IncomeActivityEntryPoint;
import app.membercard.MemberCardFragmentEntryPoint;
import app.membercard.MemberCardViewModelHiltModules;

import app.mine.MineFragmentEntryPoint;
import app.mine.MineViewModelModules;
import app.mine.WxGiftActivityEntryPoint;

import app.di2.CoroutineScopeModule;
import app.di2.DatabaseModule;
import app.di2.DispatcherModule;

// staged: import app.payinjector.PayInjectorActivityEntryPoint;

// staged: import app.payment.PayActivityEntryPoint;

import app.profile.ProfileActivityEntryPoint;
import app.profile.ProfileDetailActivityEntryPoint;
import app.profile.ProfileViewModelHiltModules;

import app.chatroom.hilt.AtMeActivityInjector;
// staged: import app.rank.RankFragmentEntryPoint;

import app.realname.di.RealNameActivityInjector;
import app.realname.RealNameViewModelHiltModules;

import app.remark.RemarkEntryPoint;

import app.report2.ReportActivityEntryPoint;

// staged: import app.reward.RewardFragmentEntryPoint;

import app.rocket.RocketFragmentEntryPoint;
import app.rocket.RocketViewModelHiltModules;

import app.roller.RollerFragmentEntryPoint;

// staged: import app.room.RoomActivityEntryPoint;
// staged: import app.room.RoomFragmentEntryPoint;

// staged: import app.module.ServicesModule;

// staged: import app.sevenday.SevenDayEntryPoint;
import app.sevenday.SevenDayFragmentEntryPoint;

// staged: import app.share.ShareActivityEntryPoint;

// staged: import app.sign.SignFragmentEntryPoint;

// staged: import app.signin.SignInFragmentEntryPoint;
// staged: import app.signin.SignInViewModelHiltModules;

// staged: import app.audio.social.InjectedFragmentEntryPoint;
import app.audio.social.SocialBannerEntryPoint;
import app.audio.social.SocialContainerEntryPoint;
// staged: import app.social.SocialFeedEntryPoint;
import app.audio.social.SocialListEntryPoint;
import app.audio.social.SocialRecommendEntryPoint;
import app.audio.social.StateFragmentEntryPoint;
import app.audio.social.SocialNearbyFragmentEntryPoint;
import app.audio.social.UserBannerViewEntryPoint;

import app.ralsania.RalsaNiaFragmentInjector;
import app.ralsania.StateContainerFragmentInjector;
import app.ralsania.UserStateListActivityInjector;

import app.statedetail.di.StateDetailActivityInjector;
import app.statedetail.di.StateDetailFragmentInjector;

import app.task.TaskFragmentEntryPoint;

// staged: import app.taskcenter.TaskFragmentInjector;
// staged: import app.taskcenter.TaskListFragmentEntryPoint;

import app.video.VideoActivityEntryPoint;
// staged: import app.video.VideoViewModelHiltModules;

// staged: import app.videoconfig.VideoConfigActivityEntryPoint;
// staged: import app.videoconfig.VideoConfigViewModelHiltModules;

// staged: import app.vip.UserListViewModelHiltModules;
// staged: import app.vip.VipActivityEntryPoint;

import app.visitor.VisitorActivityEntryPoint;

// staged: import app.web.JsActivityEntryPoint;

// staged: import app.widget.WidgetViewEntryPoint;

import audiocall.AudioCallActivityEntryPoint;
import audiocall.AudioCallEntryPoint;
import audiocall.AudioCallFragmentEntryPoint;

import com.welvidor.rongim.msgwall.MessageWallViewModel_HiltModules;

import conversation.ConversationListContainerFragmentGeneratedInjector;
import conversation.ConversationListFragmentGeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.migration.DisableInstallInCheck;

import fate2.FateConversationEntryPoint;
// staged: import fate2.FateInputViewEntryPoint;

import javax.inject.Singleton;

// staged: import ui.login.LoginActivityEntryPoint;
// staged: import ui.login.LoginFragmentEntryPoint;
import ui.login.LoginHiltModules;

/**
 * Serves only as a namespace for the nested components and modules; Dagger generates one
 * implementation class for each abstract component declared here.
 */
public final class HiltComponents {
  @Component(
      modules = {
          AppConfigModule.class,
          dagger.hilt.android.internal.modules.ApplicationContextModule.class,
          DispatcherModule.class,
          CoroutineScopeModule.class,
          DatabaseModule.class,
          dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ActivityRetainedBindsModule.class,
          ServiceBindsModule.class,
// staged: ServicesModule.class
      }
  )
  @Singleton
  public abstract static class SingletonComponent implements
      ApplicationInjector,
      InviteHeartbeatEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      dagger.hilt.components.SingletonComponent,
      dagger.hilt.internal.GeneratedComponent
  {
  }

  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceComponent implements
      dagger.hilt.android.components.ServiceComponent,
      dagger.hilt.internal.GeneratedComponent
  {
    /**
     * Dagger implements this builder; extending Hilt's generic ServiceComponentBuilder lets the
     * manager build the component without referring to this nested type.
     */
    @Subcomponent.Builder
    public interface ServiceComponentBuilder extends dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    }
  }

  @Module(
      subcomponents = ServiceComponent.class
  )
  @DisableInstallInCheck
  public interface ServiceBindsModule {
    /**
     * Aliases the generated builder to Hilt's interface, the type that
     * ServiceComponentBuilderEntryPoint on the root returns.
     */
    @Binds
    dagger.hilt.android.internal.builders.ServiceComponentBuilder bindServiceComponentBuilder(
        ServiceComponent.ServiceComponentBuilder builder);
  }

  /**
   * Created per activity from ActivityRetainedC's builder, so it also sees retained and singleton
   * bindings. FragmentBindsModule and ViewBindsModule make FragmentC and ViewC its children.
   * Listing an entry point or injector here makes its methods callable on this component, so
   * removing one removes that access for activities. SettingActivityGeneratedInjector and
   * EnterActivityEntryPoint resolve from this package without an import. The
   * default-ViewModel-factory entry points let activities build Hilt ViewModels through
   * ViewModelC.
   */
  @Subcomponent(
      modules = {
          dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule.class,
          dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentBindsModule.class,
          ViewBindsModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityComponent implements
// staged:       LoginActivityEntryPoint,
// staged:       ZalriTecActivityEntryPoint,
// staged:       ZalriTecEntryPoint,
// staged:       ZalriTecFragmentEntryPoint,
// staged:       LoginUiActivityEntryPoint,
// staged:       RoomActivityEntryPoint,
// staged:       LoginUiEntryPoint,
      SettingActivityGeneratedInjector,
      EnterActivityEntryPoint,
      AccountManagerActivity_GeneratedInjector,
      AudioCallingActivityEntryPoint,
      VideoActivityEntryPoint,
      AudioCallActivityEntryPoint,
      MatchingActivityEntryPoint,
      com.welvidor.natives.ivp.teenager.TeenagerPwdActivityEntryPoint,
      VideoCallActivityEntryPoint,
      FirstRechargePrizeActivityEntryPoint,
// staged:       RechargeActivityEntryPoint,
      SocialRechargeActivityEntryPoint,
// staged:       PayActivityEntryPoint,
// staged:       PayInjectorActivityEntryPoint,
      DiamondExchangeEntryPoint,
      MainActivityEntryPoint,
// staged:       LevelActivityEntryPoint,
      FateConversationEntryPoint,
      FateActivityEntryPoint,
      SearchFateActivityInjector,
      WxGiftActivityEntryPoint,
      RealNameActivityInjector,
      MemberCardActivityEntryPoint,
      IncomeActivityEntryPoint,
      VisitorActivityEntryPoint,
      ProfileActivityEntryPoint,
      ProfileDetailActivityEntryPoint,
      RemarkEntryPoint,
// staged:       VideoConfigActivityEntryPoint,
// staged:       VipActivityEntryPoint,
      UserStateListActivityInjector,
      StateDetailActivityInjector,
      AtMeActivityInjector,
      ChatRoomActivityInjector,
// staged:       ChatRoomEntryPoint,
      ConversationActivityInjector,
// staged:       JsActivityEntryPoint,
// staged:       ShareActivityEntryPoint,
      ReportActivityEntryPoint,
      com.welvidor.natives.ivp.setting.privatesetting.PrivateSettingActivityEntryPoint,
      com.welvidor.natives.ivp.profile.tag.ChooseTagActivityEntryPoint,
      dagger.hilt.android.components.ActivityComponent,
      dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
      dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      dagger.hilt.internal.GeneratedComponent
  {
    // Builder that Hilt's ActivityComponentManager obtains through
    // ActivityComponentBuilderEntryPoint on ActivityRetainedC; the activity instance is bound
    // before build().
    @Subcomponent.Builder
    public interface ActivityComponentBuilder extends dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    }
  }

  /**
   * Listed in ActivityRetainedC's modules, which places ActivityComponent under the retained
   * component rather than directly under the root.
   */
  @Module(
      subcomponents = ActivityComponent.class
  )
  @DisableInstallInCheck
  public interface ActivityBindsModule {
    /**
     * Exposes the generated builder as the generic type that ActivityComponentBuilderEntryPoint
     * returns.
     */
    @Binds
    dagger.hilt.android.internal.builders.ActivityComponentBuilder bindActivityComponentBuilder(
        ActivityComponent.ActivityComponentBuilder builder);
  }

  /**
   * Built per Hilt ViewModel through ViewModelBindsModule in ActivityRetainedC, so ViewModels can
   * use retained and singleton bindings but none from activities or fragments. These modules
   * contribute the ViewModel providers. Every group listed here has its matching KeyModule in
   * ActivityRetainedC's list, so adding or removing a ViewModel group means changing both lists
   * together.
   */
  @Subcomponent(
      modules = {
          LoginHiltModules.LoginViewModelBindsModule.class,
          AudioViewModelHiltModules.AudioViewModelBindsModule.class,
// staged: CharmViewModelHiltModules.BindsModule.class,
// staged: LevelViewModelHiltModules.BindsModule.class,
          ChatRoomViewModelModule.ChatRoomBindingModule.class,
// staged: VideoConfigViewModelHiltModules.BindsModule.class,
// staged: VideoViewModelHiltModules.BindsModule.class,
          GardeVelViewModelModule.GardeVelBindingModule.class,
          FateViewModelHiltModules.BindsModule.class,
          FateListViewModelHiltModules.BindsModule.class,
          FirstRechargePrizeViewModelHiltModules.FirstRechargePrizeViewModelBindingModule.class,
          GreetingViewModelModule.GreetingViewModelBindsModule.class,
// staged: ImViewModelHiltModules.BindsModule.class,
          dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          MainDialogViewModelModule.ViewModelBindsModule.class,
          MainViewModelModule.ViewModelBindsModule.class,
// staged: ChatViewModelHiltModules.BindsModule.class,
          MemberCardViewModelHiltModules.BindsModule.class,
          MessageWallViewModel_HiltModules.BindsModule.class,
          MineViewModelModules.MineViewModelBindsModule.class,
// staged: GreetingHiltModules.BindsModule.class,
          PayWayViewModelHiltModules.PayWayViewModelBindingModule.class,
// staged: UserListViewModelHiltModules.BindsModule.class,
          ProfileViewModelHiltModules.BindsModule.class,
          RealNameViewModelHiltModules.BindsModule.class,
          ZalriTecViewModelHiltModules.BindsModule.class,
          RocketViewModelHiltModules.BindsModule.class,
          RongIMViewModelHiltModules.BindsModule.class,
          SearchFateViewModelModule.BindingModule.class,
// staged: FeedbackViewModelHiltModules.BindsModule.class,
// staged: SignInViewModelHiltModules.BindsModule.class,
          SocialRechargeViewModelHiltModules.BindsModule.class,
          SettingViewModelHiltModules.BindsModule.class,
          PrivateSettingViewModelHiltModules.BindsModule.class,
          ChooseTagViewModelHiltModules.BindsModule.class,
          LoginViewModelHiltModules.BindsModule.class,
          EnterViewModelHiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements
      dagger.hilt.android.components.ViewModelComponent,
      dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      dagger.hilt.internal.GeneratedComponent
  {
    // Generic builder type that HiltViewModelFactory receives; it binds the SavedStateHandle
    // before build(), so each ViewModel gets a component of its own.
    @Subcomponent.Builder
    public interface ViewModelComponentBuilder extends dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    }
  }

  /**
   * Appears only in ActivityRetainedC's modules, so a ViewModel component is always a child of a
   * retained component.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  @DisableInstallInCheck
  public interface ViewModelBindsModule {
    /**
     * Alias through which the activity and fragment ViewModel factories reach the generated
     * builder.
     */
    @Binds
    dagger.hilt.android.internal.builders.ViewModelComponentBuilder bindViewModelComponentBuilder(
        ViewModelC.ViewModelComponentBuilder builder);
  }

  /**
   * Survives configuration changes of one activity, which is why both ActivityComponent and
   * ViewModelC hang from it via ActivityBindsModule and ViewModelBindsModule. The KeyModule
   * entries contribute the keys that mark which ViewModel classes Hilt's factory should create.
   * They sit here rather than in ViewModelC because the activity and fragment factories read them
   * before any ViewModel component exists. The lifecycle module provides the retained lifecycle
   * object for this level.
   */
  @Subcomponent(
      modules = {
          LoginHiltModules.KeyModule.class,
          AudioViewModelHiltModules.AudioViewModelKeySetModule.class,
// staged: CharmViewModelHiltModules.KeyModule.class,
// staged: LevelViewModelHiltModules.KeyModule.class,
          ChatRoomViewModelModule.KeyModule.class,
// staged: VideoConfigViewModelHiltModules.KeyModule.class,
// staged: VideoViewModelHiltModules.KeyModule.class,
          GardeVelViewModelModule.KeyModule.class,
          FateViewModelHiltModules.KeyModule.class,
          FateListViewModelHiltModules.KeyModule.class,
          FirstRechargePrizeViewModelHiltModules.KeyModule.class,
          GreetingViewModelModule.KeyModule.class,
// staged: ImViewModelHiltModules.KeyModule.class,
          dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          ActivityBindsModule.class,
          ViewModelBindsModule.class,
          MainDialogViewModelModule.KeyModule.class,
          MainViewModelModule.KeyModule.class,
// staged: ChatViewModelHiltModules.KeyModule.class,
          MemberCardViewModelHiltModules.KeyModule.class,
          MessageWallViewModel_HiltModules.KeyModule.class,
          MineViewModelModules.KeyModule.class,
// staged: GreetingHiltModules.KeyModule.class,
          PayWayViewModelHiltModules.KeyModule.class,
// staged: UserListViewModelHiltModules.KeyModule.class,
          ProfileViewModelHiltModules.KeyModule.class,
          RealNameViewModelHiltModules.KeyModule.class,
          ZalriTecViewModelHiltModules.KeyModule.class,
          RocketViewModelHiltModules.KeyModule.class,
          RongIMViewModelHiltModules.KeyModule.class,
          SearchFateViewModelModule.KeyModule.class,
// staged: FeedbackViewModelHiltModules.KeyModule.class,
// staged: SignInViewModelHiltModules.KeyModule.class,
          SocialRechargeViewModelHiltModules.KeyModule.class,
          SettingViewModelHiltModules.KeyModule.class,
          PrivateSettingViewModelHiltModules.KeyModule.class,
          ChooseTagViewModelHiltModules.KeyModule.class,
          LoginViewModelHiltModules.KeyModule.class,
          EnterViewModelHiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements
      dagger.hilt.android.components.ActivityRetainedComponent,
      dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      dagger.hilt.internal.GeneratedComponent
  {
    // Builder that the root exposes through the activity-retained builder entry point, so Hilt's
    // retained-component manager can create this component without naming this nested type.
    @Subcomponent.Builder
    public interface ActivityRetainedComponentBuilder extends dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Installed through SingletonComponent's module list, making the retained component a direct
   * child of the root.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  @DisableInstallInCheck
  public interface ActivityRetainedBindsModule {
    /**
     * Aliases the generated builder to the generic type that Hilt's retained-component manager
     * asks the root for.
     */
    @Binds
    dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder bindActivityRetainedComponentBuilder(
        ActivityRetainedC.ActivityRetainedComponentBuilder builder);
  }

  /**
   * Component for views created from a Hilt activity, and a child of ActivityComponent through
   * ViewBindsModule. These views therefore see activity, retained and singleton bindings but no
   * fragment bindings. The entry points listed here are what those views reach through this
   * component.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements
      SocialBannerEntryPoint,
      UserBannerViewEntryPoint,
      PayWayGroupInjector,
      RechargeViewInjector,
// staged:       DialogEntryPoint,
// staged:       FateInputViewEntryPoint,
// staged:       WidgetViewEntryPoint,
      IMInputViewEntryPoint,
      com.welvidor.natives.ivp.common.widget.QuickMatchEntryViewEntryPoint,
      dagger.hilt.android.components.ViewComponent,
      dagger.hilt.internal.GeneratedComponent
  {
    /**
     * Generic builder that ViewComponentManager gets via ViewComponentBuilderEntryPoint on
     * ActivityComponent; the view is bound before build().
     */
    @Subcomponent.Builder
    public interface ViewComponentBuilder extends dagger.hilt.android.internal.builders.ViewComponentBuilder {
    }
  }

  /**
   * Listed in ActivityComponent's modules to make ViewC its child.
   */
  @Module(
      subcomponents = ViewC.class
  )
  @DisableInstallInCheck
  public interface ViewBindsModule {
    /**
     * Alias returned through ViewComponentBuilderEntryPoint.
     */
    @Binds
    dagger.hilt.android.internal.builders.ViewComponentBuilder bindViewComponentBuilder(
        ViewC.ViewComponentBuilder builder);
  }

  @Subcomponent(
      modules = ViewWithFragmentBindsModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements
// staged:       LoginFragmentEntryPoint,
// staged:       EnterFragmentEntryPoint,
// staged:       RoomFragmentEntryPoint,
// staged:       LoginUiFragmentEntryPoint,
// staged:       SevenDayEntryPoint,
      SevenDayFragmentEntryPoint,
      AudioHostCallingFragmentEntryPoint,
      AudioUserCallingFragmentEntryPoint,
      SocialContainerEntryPoint,
      SocialListEntryPoint,
// staged:       SocialFeedEntryPoint,
// staged:       InjectedFragmentEntryPoint,
      SocialRecommendEntryPoint,
      StateFragmentEntryPoint,
      SocialNearbyFragmentEntryPoint,
      VelneRoFragmentEntryPoint,
      AudioCallFragmentEntryPoint,
      AudioCallEntryPoint,
      MatchingFragmentEntryPoint,
      VideoCallFragmentEntryPoint,
// staged:       PayFragmentEntryPoint,
      PayInjectorEntryPoint,
      CoupleEntryPoint,
      RollerFragmentEntryPoint,
      FragmentInjector,
      FateFragmentEntryPoint,
      GardeVelInjector,
      MineFragmentEntryPoint,
      MemberCardFragmentEntryPoint,
      TaskFragmentEntryPoint,
// staged:       SignFragmentEntryPoint,
// staged:       CryptoFragmentEntryPoint,
      RalsaNiaFragmentInjector,
      StateContainerFragmentInjector,
      StateDetailFragmentInjector,
// staged:       TaskFragmentInjector,
// staged:       TaskListFragmentEntryPoint,
// staged:       ActivityListFragmentEntryPoint,
      TorteRoFragmentEntryPoint,
      TorteRoViewEntryPoint,
// staged:       RewardFragmentEntryPoint,
// staged:       SignInFragmentEntryPoint,
// staged:       RankFragmentEntryPoint,
      ChatRoomFragmentInjector,
      ConversationFragmentInjector,
      ManagedFragmentInjector,
      ConversationListContainerFragmentGeneratedInjector,
      ConversationListFragmentGeneratedInjector,
// staged:       GiftFragmentEntryPoint,
// staged:       ImFragmentEntryPoint,
      RocketFragmentEntryPoint,
// staged:       ChatUiFragmentEntryPoint,
      dagger.hilt.android.components.FragmentComponent,
      dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      dagger.hilt.internal.GeneratedComponent
  {
    // Generic builder reached via FragmentComponentBuilderEntryPoint on ActivityComponent; the
    // fragment instance is bound before build().
    @Subcomponent.Builder
    public interface FragmentComponentBuilder extends dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    }
  }

  /**
   * Listed in ActivityComponent's modules, which places FragmentC under the activity.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  @DisableInstallInCheck
  public interface FragmentBindsModule {
    /**
     * Alias returned by FragmentComponentBuilderEntryPoint.
     */
    @Binds
    dagger.hilt.android.internal.builders.FragmentComponentBuilder bindFragmentComponentBuilder(
        FragmentC.FragmentComponentBuilder builder);
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements
      dagger.hilt.android.components.ViewWithFragmentComponent,
      dagger.hilt.internal.GeneratedComponent
  {
    /**
     * Reached through ViewWithFragmentComponentBuilderEntryPoint on FragmentC; the view is bound
     * before build().
     */
    @Subcomponent.Builder
    public interface ViewWithFragmentComponentBuilder extends dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Installed only through FragmentC's module list.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  @DisableInstallInCheck
  public interface ViewWithFragmentBindsModule {
    /**
     * Alias returned through the view-with-fragment builder entry point.
     */
    @Binds
    dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder bindViewWithFragmentComponentBuilder(
        ViewWithFragmentC.ViewWithFragmentComponentBuilder builder);
  }
}
