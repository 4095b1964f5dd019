package app.di;

import account.AccountManagerActivity_GeneratedInjector;

import app.activitylist.ActivityListFragmentEntryPoint;

import app.audiocall.AudioCallingActivityEntryPoint;
import app.audiocall.AudioHostCallingFragmentEntryPoint;
import app.audiocall.AudioUserCallingFragmentEntryPoint;

import app.velnero.VelneRoFragmentEntryPoint;

import app.base.hilt.FragmentInjector;

import app.call.window.VideoCallActivityEntryPoint;
import app.call.window.VideoCallFragmentEntryPoint;

import app.charm.CharmViewModelHiltModules;

import app.chat.ChatViewModelHiltModules;

import app.chatroom.hilt.ChatRoomActivityInjector;
import app.chatroom.hilt.ChatRoomEntryPoint;
import app.chatroom.hilt.ChatRoomFragmentInjector;
import app.chatroom.hilt.ChatRoomViewModelModule;

import app.chatui.ChatUiFragmentEntryPoint;

import app.config.AppConfigModule;

import app.conversation.ConversationActivityInjector;
import app.conversation.ConversationFragmentInjector;
import app.conversation.ManagedFragmentInjector;

import app.couple.CoupleEntryPoint;

import app.crypto.CryptoFragmentEntryPoint;

import app.dialog.DialogEntryPoint;

import withdraw.DiamondExchangeEntryPoint;

import app.enter.EnterFragmentEntryPoint;
import app.enter.EnterViewModelHiltModules;

import app.fate.FateFragmentEntryPoint;
import app.fate.FateListViewModelHiltModules;

import gardevel.GardeVelInjector;
import gardevel.GardeVelViewModelModule;

import app.fatehome.FateActivityEntryPoint;
import app.fatehome.FateViewModelHiltModules;

import app.feedback.FeedbackViewModelHiltModules;

import app.zalritec.ZalriTecActivityEntryPoint;
import app.zalritec.ZalriTecEntryPoint;
import app.zalritec.ZalriTecFragmentEntryPoint;
import app.zalritec.ZalriTecViewModelHiltModules;

import app.gift.GiftFragmentEntryPoint;

import app.greet.GreetingHiltModules;

import app.greet.factory.GreetingViewModelModule;

import app.hilt.fate.SearchFateActivityInjector;
import app.hilt.fate.SearchFateViewModelModule;

import app.hilt.pay.FirstRechargePrizeActivityEntryPoint;
import app.hilt.pay.FirstRechargePrizeViewModelHiltModules;
import app.hilt.pay.PayFragmentEntryPoint;
import app.hilt.pay.PayInjectorEntryPoint;
import app.hilt.pay.PayWayGroupInjector;
import app.hilt.pay.PayWayViewModelHiltModules;
import app.hilt.pay.RechargeActivityEntryPoint;
import app.hilt.pay.RechargeViewInjector;
import app.hilt.pay.SocialRechargeActivityEntryPoint;
import app.hilt.pay.SocialRechargeViewModelHiltModules;

import app.home.MainActivityEntryPoint;
import app.home.MainDialogViewModelModule;
import app.home.MainViewModelModule;

import app.im.ImFragmentEntryPoint;
import app.im.ImViewModelHiltModules;

import app.widget.di.IMInputViewEntryPoint;

import app.invite.AudioViewModelHiltModules;
import app.invite.InviteHeartbeatEntryPoint;
import app.invite.RongIMViewModelHiltModules;

import app.level.LevelActivityEntryPoint;
import app.level.LevelViewModelHiltModules;

import app.tortero.TorteRoFragmentEntryPoint;
import app.tortero.TorteRoViewEntryPoint;

import app.login.LoginUiActivityEntryPoint;
import app.login.LoginViewModelHiltModules;

import app.login.ui.LoginUiEntryPoint;
import app.login.ui.LoginUiFragmentEntryPoint;

import app.matching.MatchingActivityEntryPoint;
import app.audiocall.ui.MatchingFragmentEntryPoint;

import app.membercard.MemberCardActivityEntryPoint;
import app.membercard.MemberCardFragmentEntryPoint;
import app.membercard.MemberCardViewModelHiltModules;

import app.mine.MineFragmentEntryPoint;
import app.mine.MineViewModelModules;
import app.mine.WxGiftActivityEntryPoint;

import app.di2.CoroutineScopeModule;
import app.di2.DatabaseModule;
import app.di2.DispatcherModule;

import app.payinjector.PayInjectorActivityEntryPoint;

import app.payment.PayActivityEntryPoint;

import app.profile.ProfileActivityEntryPoint;
import app.profile.ProfileDetailActivityEntryPoint;
import app.profile.ProfileViewModelHiltModules;

import app.chatroom.hilt.AtMeActivityInjector;
import app.rank.RankFragmentEntryPoint;

import app.realname.di.RealNameActivityInjector;
import app.realname.RealNameViewModelHiltModules;

import app.remark.RemarkEntryPoint;

import app.report2.ReportActivityEntryPoint;

import app.reward.RewardFragmentEntryPoint;

import app.rocket.RocketFragmentEntryPoint;
import app.rocket.RocketViewModelHiltModules;

import app.roller.RollerFragmentEntryPoint;

import app.room.RoomActivityEntryPoint;
import app.room.RoomFragmentEntryPoint;

import app.module.ServicesModule;

import app.sevenday.SevenDayEntryPoint;
import app.sevenday.SevenDayFragmentEntryPoint;

import app.share.ShareActivityEntryPoint;

import app.sign.SignFragmentEntryPoint;

import app.signin.SignInFragmentEntryPoint;
import app.signin.SignInViewModelHiltModules;

import app.audio.social.InjectedFragmentEntryPoint;
import app.audio.social.SocialBannerEntryPoint;
import app.audio.social.SocialContainerEntryPoint;
import app.social.SocialFeedEntryPoint;
import app.audio.social.SocialListEntryPoint;
import app.audio.social.SocialRecommendEntryPoint;
import app.audio.social.StateFragmentEntryPoint;
import app.audio.social.UserBannerViewEntryPoint;

import app.ralsania.RalsaNiaFragmentInjector;
import app.ralsania.StateContainerFragmentInjector;
import app.ralsania.UserStateListActivityInjector;

import app.statedetail.di.StateDetailActivityInjector;
import app.statedetail.di.StateDetailFragmentInjector;

import app.task.TaskFragmentEntryPoint;

import app.taskcenter.TaskFragmentInjector;
import app.taskcenter.TaskListFragmentEntryPoint;

import app.video.VideoActivityEntryPoint;
import app.video.VideoViewModelHiltModules;

import app.videoconfig.VideoConfigActivityEntryPoint;
import app.videoconfig.VideoConfigViewModelHiltModules;

import app.vip.UserListViewModelHiltModules;
import app.vip.VipActivityEntryPoint;

import app.visitor.VisitorActivityEntryPoint;

import app.web.JsActivityEntryPoint;

import app.widget.WidgetViewEntryPoint;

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
import fate2.FateInputViewEntryPoint;

import javax.inject.Singleton;

import ui.login.LoginActivityEntryPoint;
import ui.login.LoginFragmentEntryPoint;
import ui.login.LoginHiltModules;

/**
 * A subcomponent becomes a child of whichever component lists its binds module. SingletonComponent
 * owns ActivityRetainedC and ServiceComponent. ActivityRetainedC owns ActivityComponent and
 * ViewModelC. ActivityComponent owns FragmentC and ViewC. FragmentC owns ViewWithFragmentC. Moving
 * a binds module moves the child and changes which bindings it can see.
 */
public final class HiltComponents {
  /**
   * This is the root of the graph. Every module listed here is visible to all descendants, so a
   * binding added here must not depend on anything bound only in a subcomponent.
   * ActivityRetainedBindsModule and ServiceBindsModule are what attach the retained and service
   * components below it.
   */
  @Component(
      modules = {
          AppConfigModule.class,
          qw.c_2.class,
          DispatcherModule.class,
          CoroutineScopeModule.class,
          DatabaseModule.class,
          dagger.hilt.android.flags.a_2.class,
          ActivityRetainedBindsModule.class,
          ServiceBindsModule.class,
          ServicesModule.class
      }
  )
  @Singleton
  public abstract static class SingletonComponent implements ApplicationInjector, InviteHeartbeatEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint, ow.g_2, ow.j_2.a_2, tw.a_2, uw.a_2 {
  }

  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceComponent implements kw.d_2, uw.a_2 {
    /**
     * Dagger uses this nested builder to create the subcomponent. ServiceBindsModule exposes it
     * under its supertype.
     */
    @Subcomponent.Builder
    public interface ServiceComponentBuilder extends mw.d_2 {
    }
  }

  @Module(
      subcomponents = ServiceComponent.class
  )
  @DisableInstallInCheck
  public interface ServiceBindsModule {
    /**
     * Code that asks for the builder supertype receives this component's builder through this
     * binding. Removing it leaves that request unbound.
     */
    @Binds
    mw.d_2 bindServiceComponentBuilder(
        ServiceComponent.ServiceComponentBuilder builder);
  }

  /**
   * There is one of these per activity. An entry point or injector listed here can be fetched only
   * from an activity's component. It sees activity-scoped bindings plus everything from
   * ActivityRetainedC and SingletonComponent. FragmentBindsModule and ViewBindsModule make
   * FragmentC and ViewC its children.
   */
  @Subcomponent(
      modules = {
          qw.f_2.class,
          dagger.hilt.android.internal.lifecycle.d_2.class,
          FragmentBindsModule.class,
          ViewBindsModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityComponent implements LoginActivityEntryPoint, ZalriTecActivityEntryPoint, ZalriTecEntryPoint, ZalriTecFragmentEntryPoint, LoginUiActivityEntryPoint, RoomActivityEntryPoint, LoginUiEntryPoint, SettingActivityGeneratedInjector, EnterActivityEntryPoint, AccountManagerActivity_GeneratedInjector, AudioCallingActivityEntryPoint, VideoActivityEntryPoint, AudioCallActivityEntryPoint, MatchingActivityEntryPoint, VideoCallActivityEntryPoint, FirstRechargePrizeActivityEntryPoint, RechargeActivityEntryPoint, SocialRechargeActivityEntryPoint, PayActivityEntryPoint, PayInjectorActivityEntryPoint, DiamondExchangeEntryPoint, MainActivityEntryPoint, LevelActivityEntryPoint, FateConversationEntryPoint, FateActivityEntryPoint, SearchFateActivityInjector, WxGiftActivityEntryPoint, RealNameActivityInjector, MemberCardActivityEntryPoint, VisitorActivityEntryPoint, ProfileActivityEntryPoint, ProfileDetailActivityEntryPoint, RemarkEntryPoint, VideoConfigActivityEntryPoint, VipActivityEntryPoint, UserStateListActivityInjector, StateDetailActivityInjector, AtMeActivityInjector, ChatRoomActivityInjector, ChatRoomEntryPoint, ConversationActivityInjector, JsActivityEntryPoint, ShareActivityEntryPoint, ReportActivityEntryPoint, kw.a_2, dagger.hilt.android.internal.lifecycle.a_2.a_3, dagger.hilt.android.internal.lifecycle.e_2, dagger.hilt.android.internal.managers.a_2.a_3, ViewComponentManager.ViewComponentBuilderEntryPoint, uw.a_2 {
    // This builder for ActivityComponent is reached through ActivityBindsModule.
    @Subcomponent.Builder
    public interface ActivityComponentBuilder extends mw.a_2 {
    }
  }

  /**
   * This module is listed in ActivityRetainedC, so each activity component hangs off the retained
   * component. It can use retained-scoped state that survives activity recreation.
   */
  @Module(
      subcomponents = ActivityComponent.class
  )
  @DisableInstallInCheck
  public interface ActivityBindsModule {
    /**
     * This follows the same pattern as bindServiceComponentBuilder, for the activity builder.
     */
    @Binds
    mw.a_2 bindActivityComponentBuilder(
        ActivityComponent.ActivityComponentBuilder builder);
  }

  @Subcomponent(
      modules = {
          LoginHiltModules.LoginViewModelBindsModule.class,
          AudioViewModelHiltModules.AudioViewModelBindsModule.class,
          CharmViewModelHiltModules.BindsModule.class,
          LevelViewModelHiltModules.BindsModule.class,
          ChatRoomViewModelModule.ChatRoomBindingModule.class,
          VideoConfigViewModelHiltModules.BindsModule.class,
          VideoViewModelHiltModules.BindsModule.class,
          GardeVelViewModelModule.GardeVelBindingModule.class,
          FateViewModelHiltModules.BindsModule.class,
          FateListViewModelHiltModules.BindsModule.class,
          FirstRechargePrizeViewModelHiltModules.FirstRechargePrizeViewModelBindingModule.class,
          GreetingViewModelModule.GreetingViewModelBindsModule.class,
          ImViewModelHiltModules.BindsModule.class,
          dagger.hilt.android.internal.lifecycle.f_2.class,
          MainDialogViewModelModule.ViewModelBindsModule.class,
          MainViewModelModule.ViewModelBindsModule.class,
          ChatViewModelHiltModules.BindsModule.class,
          MemberCardViewModelHiltModules.BindsModule.class,
          MessageWallViewModel_HiltModules.BindsModule.class,
          MineViewModelModules.MineViewModelBindsModule.class,
          GreetingHiltModules.BindsModule.class,
          PayWayViewModelHiltModules.PayWayViewModelBindingModule.class,
          UserListViewModelHiltModules.BindsModule.class,
          ProfileViewModelHiltModules.BindsModule.class,
          RealNameViewModelHiltModules.BindsModule.class,
          ZalriTecViewModelHiltModules.BindsModule.class,
          RocketViewModelHiltModules.BindsModule.class,
          RongIMViewModelHiltModules.BindsModule.class,
          SearchFateViewModelModule.BindingModule.class,
          FeedbackViewModelHiltModules.BindsModule.class,
          SignInViewModelHiltModules.BindsModule.class,
          SocialRechargeViewModelHiltModules.BindsModule.class,
          LoginViewModelHiltModules.BindsModule.class,
          EnterViewModelHiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements kw.f_2, dagger.hilt.android.internal.lifecycle.c_2.c_3, uw.a_2 {
    // This builder is reached through ViewModelBindsModule, and a fresh component is built for
    // each ViewModel.
    @Subcomponent.Builder
    public interface ViewModelComponentBuilder extends mw.f_2 {
    }
  }

  /**
   * This module is listed in ActivityRetainedC, so ViewModels can use retained and singleton
   * bindings. They see nothing from ActivityComponent or below.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  @DisableInstallInCheck
  public interface ViewModelBindsModule {
    /**
     * The ViewModel builder is exposed under its supertype, as with the other builders.
     */
    @Binds
    mw.f_2 bindViewModelComponentBuilder(
        ViewModelC.ViewModelComponentBuilder builder);
  }

  /**
   * This component outlives activity recreation. Its KeyModule list mirrors the BindsModule list
   * in ViewModelC entry for entry, so keep both in step when adding or removing a ViewModel.
   * ActivityBindsModule and ViewModelBindsModule make it the parent of ActivityComponent and
   * ViewModelC.
   */
  @Subcomponent(
      modules = {
          LoginHiltModules.KeyModule.class,
          AudioViewModelHiltModules.AudioViewModelKeySetModule.class,
          CharmViewModelHiltModules.KeyModule.class,
          LevelViewModelHiltModules.KeyModule.class,
          ChatRoomViewModelModule.KeyModule.class,
          VideoConfigViewModelHiltModules.KeyModule.class,
          VideoViewModelHiltModules.KeyModule.class,
          GardeVelViewModelModule.KeyModule.class,
          FateViewModelHiltModules.KeyModule.class,
          FateListViewModelHiltModules.KeyModule.class,
          FirstRechargePrizeViewModelHiltModules.KeyModule.class,
          GreetingViewModelModule.KeyModule.class,
          ImViewModelHiltModules.KeyModule.class,
          ow.i_2.class,
          ActivityBindsModule.class,
          ViewModelBindsModule.class,
          MainDialogViewModelModule.KeyModule.class,
          MainViewModelModule.KeyModule.class,
          ChatViewModelHiltModules.KeyModule.class,
          MemberCardViewModelHiltModules.KeyModule.class,
          MessageWallViewModel_HiltModules.KeyModule.class,
          MineViewModelModules.KeyModule.class,
          GreetingHiltModules.KeyModule.class,
          PayWayViewModelHiltModules.KeyModule.class,
          UserListViewModelHiltModules.KeyModule.class,
          ProfileViewModelHiltModules.KeyModule.class,
          RealNameViewModelHiltModules.KeyModule.class,
          ZalriTecViewModelHiltModules.KeyModule.class,
          RocketViewModelHiltModules.KeyModule.class,
          RongIMViewModelHiltModules.KeyModule.class,
          SearchFateViewModelModule.KeyModule.class,
          FeedbackViewModelHiltModules.KeyModule.class,
          SignInViewModelHiltModules.KeyModule.class,
          SocialRechargeViewModelHiltModules.KeyModule.class,
          LoginViewModelHiltModules.KeyModule.class,
          EnterViewModelHiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements kw.b_2, ow.a_2.a_3, ow.h_2, uw.a_2 {
    // This builder for the retained component is reached through ActivityRetainedBindsModule.
    @Subcomponent.Builder
    public interface ActivityRetainedComponentBuilder extends mw.b_2 {
    }
  }

  /**
   * This module is listed in SingletonComponent, and it is the only path from the root to the
   * activity-level components.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  @DisableInstallInCheck
  public interface ActivityRetainedBindsModule {
    /**
     * The retained builder is exposed under its supertype.
     */
    @Binds
    mw.b_2 bindActivityRetainedComponentBuilder(
        ActivityRetainedC.ActivityRetainedComponentBuilder builder);
  }

  /**
   * This component serves views attached directly to an activity. Injectors here see activity
   * bindings but no fragment bindings. A view that needs fragment bindings must go through
   * ViewWithFragmentC instead.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements SocialBannerEntryPoint, UserBannerViewEntryPoint, PayWayGroupInjector, RechargeViewInjector, DialogEntryPoint, FateInputViewEntryPoint, WidgetViewEntryPoint, IMInputViewEntryPoint, kw.e_2, uw.a_2 {
    /**
     * This builder for ViewC is reached through ViewBindsModule.
     */
    @Subcomponent.Builder
    public interface ViewComponentBuilder extends mw.e_2 {
    }
  }

  /**
   * This module is listed in ActivityComponent, which makes ViewC a child of the activity.
   */
  @Module(
      subcomponents = ViewC.class
  )
  @DisableInstallInCheck
  public interface ViewBindsModule {
    /**
     * The view builder is exposed under its supertype.
     */
    @Binds
    mw.e_2 bindViewComponentBuilder(
        ViewC.ViewComponentBuilder builder);
  }

  /**
   * There is one of these per fragment. As a child of ActivityComponent, it also sees the host
   * activity's bindings. The interfaces listed here can be fetched only from a fragment's
   * component.
   */
  @Subcomponent(
      modules = ViewWithFragmentBindsModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements LoginFragmentEntryPoint, EnterFragmentEntryPoint, RoomFragmentEntryPoint, LoginUiFragmentEntryPoint, SevenDayEntryPoint, SevenDayFragmentEntryPoint, AudioHostCallingFragmentEntryPoint, AudioUserCallingFragmentEntryPoint, SocialContainerEntryPoint, SocialListEntryPoint, SocialFeedEntryPoint, InjectedFragmentEntryPoint, SocialRecommendEntryPoint, StateFragmentEntryPoint, VelneRoFragmentEntryPoint, AudioCallFragmentEntryPoint, AudioCallEntryPoint, MatchingFragmentEntryPoint, VideoCallFragmentEntryPoint, PayFragmentEntryPoint, PayInjectorEntryPoint, CoupleEntryPoint, RollerFragmentEntryPoint, FragmentInjector, FateFragmentEntryPoint, GardeVelInjector, MineFragmentEntryPoint, MemberCardFragmentEntryPoint, TaskFragmentEntryPoint, SignFragmentEntryPoint, CryptoFragmentEntryPoint, RalsaNiaFragmentInjector, StateContainerFragmentInjector, StateDetailFragmentInjector, TaskFragmentInjector, TaskListFragmentEntryPoint, ActivityListFragmentEntryPoint, TorteRoFragmentEntryPoint, TorteRoViewEntryPoint, RewardFragmentEntryPoint, SignInFragmentEntryPoint, RankFragmentEntryPoint, ChatRoomFragmentInjector, ConversationFragmentInjector, ManagedFragmentInjector, ConversationListContainerFragmentGeneratedInjector, ConversationListFragmentGeneratedInjector, GiftFragmentEntryPoint, ImFragmentEntryPoint, RocketFragmentEntryPoint, ChatUiFragmentEntryPoint, kw.c_2, dagger.hilt.android.internal.lifecycle.a_2.c_2, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, uw.a_2 {
    // This builder for FragmentC is reached through FragmentBindsModule.
    @Subcomponent.Builder
    public interface FragmentComponentBuilder extends mw.c_2 {
    }
  }

  /**
   * This module is listed in ActivityComponent, so every fragment component belongs to one
   * activity component.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  @DisableInstallInCheck
  public interface FragmentBindsModule {
    /**
     * The fragment builder is exposed under its supertype.
     */
    @Binds
    mw.c_2 bindFragmentComponentBuilder(
        FragmentC.FragmentComponentBuilder builder);
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements kw.g_2, uw.a_2 {
    /**
     * This builder is reached through ViewWithFragmentBindsModule.
     */
    @Subcomponent.Builder
    public interface ViewWithFragmentComponentBuilder extends mw.g_2 {
    }
  }

  /**
   * This module is listed in FragmentC, which is the only parent of ViewWithFragmentC.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  @DisableInstallInCheck
  public interface ViewWithFragmentBindsModule {
    /**
     * The builder is exposed under its supertype.
     */
    @Binds
    mw.g_2 bindViewWithFragmentComponentBuilder(
        ViewWithFragmentC.ViewWithFragmentComponentBuilder builder);
  }
}
