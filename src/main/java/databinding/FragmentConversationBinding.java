/*
 * Declares the typed handle for the conversation screen layout: one final field per view or nested
 * binding, each filled once by the constructor, plus two bindable view-model slots. Callers get an
 * instance through the static inflate or bind methods. All of them pass the fragment_conversation
 * layout id to ViewDataBinding and cast the result. The concrete subclass decides how the setters
 * record changes and refresh views. The getters only return the stored slots, so they read null
 * until a setter has run. The overloads without a component pass the default component from
 * DataBindingUtil.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.conversation.ConversationViewModel;
import app.social.BaseFollowViewModel;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;
import cn.dreamtobe.kpswitch.widget.KPSwitchRootRelativeLayout;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.asksira.loopingviewpager.indicator.CustomShapePagerIndicator;
import com.welvidor.natives.ivp.chatroom.ui.IMEmotionView;
import com.welvidor.natives.ivp.common.widget.QuickMatchEntryView;
import com.welvidor.natives.ivp.common.widget.StrokeTextView;
import com.welvidor.rongim.R;
import com.welvidor.rongim.widget.input.IMInputView;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Abstract so that the subclass for this layout supplies setRelationVM, setViewModel and the
 * dirty-flag handling. The fields are public and final, so every view reference is fixed at
 * construction.
 */
public abstract class FragmentConversationBinding extends ViewDataBinding {
  /**
   * Holds a nested binding for an included layout rather than a view. The subclass registers it as
   * a contained binding, so it is invalidated and flushed together with this one.
   */
  @NonNull
  public final CivilizedLayoutBinding civilizedLayout;

  @NonNull
  public final Toolbar conversationToolbar;

  @NonNull
  public final ImageView coupleIcon;

  @NonNull
  public final ConstraintLayout coupleLayout;

  @NonNull
  public final TextView coupleLevel;

  /**
   * Holds a binding object built from a plain view, so reach that layout's children through it and
   * not through this class.
   */
  @NonNull
  public final EarningHintLayoutBinding earningHintLayout;

  @NonNull
  public final RecyclerView fastMessageList;

  @NonNull
  public final carbon.widget.TextView focus;

  @NonNull
  public final FrameLayout focusLayout;

  @NonNull
  public final FrameLayout hintLayout;

  @NonNull
  public final IMEmotionView imEmotionView;

  @NonNull
  public final FrameLayout imGiftContainer;

  @NonNull
  public final IMInputView imInput;

  @NonNull
  public final KPSwitchPanelLinearLayout imKbPanel;

  @NonNull
  public final KPSwitchRootRelativeLayout imKbRoot;

  @NonNull
  public final View imTouchView;

  @NonNull
  public final ImageView ivConversationMore;

  @NonNull
  public final StrokeTextView torteRoAwardAvailableTag;

  @NonNull
  public final StrokeTextView torteRoAwardCountdown;

  @NonNull
  public final ConstraintLayout torteRoLayout;

  @NonNull
  public final CustomShapePagerIndicator loopingIndicator;

  @NonNull
  public final LoopingViewPager loopingPager;

  @NonNull
  public final MessageCostHintLayoutBinding messageCostHintLayout;

  @NonNull
  public final FrameLayout messageHintLayout;

  @NonNull
  public final carbon.widget.ImageView mineAvatar;

  @NonNull
  public final carbon.widget.ImageView peerAvatar;

  @NonNull
  public final QuickMatchEntryView quickMatchEntry;

  @NonNull
  public final RecyclerView recyclerMessageList;

  @NonNull
  public final ConstraintLayout rightLayout;

  @NonNull
  public final SVGAImageView svgaGiftView;

  /**
   * Read back by getRelationVM. The subclass reads it again on each click of the focus view rather
   * than during a rebind.
   */
  @Bindable
  public BaseFollowViewModel mRelationVM;

  /**
   * Stored by setViewModel. Its message visibility decides whether imInput is shown after the next
   * rebind.
   */
  @Bindable
  public ConversationViewModel mViewModel;

  /**
   * _localFieldCount sizes the table of observed fields kept by ViewDataBinding, and the subclass
   * passes 1 for civilizedLayout. The other arguments are stored as given, so two swapped
   * arguments of the same type would wire the wrong views without any error.
   */
  public FragmentConversationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CivilizedLayoutBinding civilizedLayout, Toolbar conversationToolbar, ImageView coupleIcon,
      ConstraintLayout coupleLayout, TextView coupleLevel, EarningHintLayoutBinding earningHintLayout,
      RecyclerView fastMessageList, carbon.widget.TextView focus, FrameLayout focusLayout, FrameLayout hintLayout,
      IMEmotionView imEmotionView, FrameLayout imGiftContainer, IMInputView imInput,
      KPSwitchPanelLinearLayout imKbPanel, KPSwitchRootRelativeLayout imKbRoot, View imTouchView,
      ImageView ivConversationMore, StrokeTextView torteRoAwardAvailableTag,
      StrokeTextView torteRoAwardCountdown, ConstraintLayout torteRoLayout,
      CustomShapePagerIndicator loopingIndicator, LoopingViewPager loopingPager,
      MessageCostHintLayoutBinding messageCostHintLayout, FrameLayout messageHintLayout,
      carbon.widget.ImageView mineAvatar, carbon.widget.ImageView peerAvatar, QuickMatchEntryView quickMatchEntry,
      RecyclerView recyclerMessageList, ConstraintLayout rightLayout, SVGAImageView svgaGiftView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.civilizedLayout = civilizedLayout;
    this.conversationToolbar = conversationToolbar;
    this.coupleIcon = coupleIcon;
    this.coupleLayout = coupleLayout;
    this.coupleLevel = coupleLevel;
    this.earningHintLayout = earningHintLayout;
    this.fastMessageList = fastMessageList;
    this.focus = focus;
    this.focusLayout = focusLayout;
    this.hintLayout = hintLayout;
    this.imEmotionView = imEmotionView;
    this.imGiftContainer = imGiftContainer;
    this.imInput = imInput;
    this.imKbPanel = imKbPanel;
    this.imKbRoot = imKbRoot;
    this.imTouchView = imTouchView;
    this.ivConversationMore = ivConversationMore;
    this.torteRoAwardAvailableTag = torteRoAwardAvailableTag;
    this.torteRoAwardCountdown = torteRoAwardCountdown;
    this.torteRoLayout = torteRoLayout;
    this.loopingIndicator = loopingIndicator;
    this.loopingPager = loopingPager;
    this.messageCostHintLayout = messageCostHintLayout;
    this.messageHintLayout = messageHintLayout;
    this.mineAvatar = mineAvatar;
    this.peerAvatar = peerAvatar;
    this.quickMatchEntry = quickMatchEntry;
    this.recyclerMessageList = recyclerMessageList;
    this.rightLayout = rightLayout;
    this.svgaGiftView = svgaGiftView;
  }

  /**
   * Implementations must store the value and mark it dirty so that the next executeBindings sees
   * it. Null is accepted.
   */
  public abstract void setRelationVM(@Nullable BaseFollowViewModel relationVM);

  /**
   * Returns whatever was last set, or null if nothing has been set yet.
   */
  @Nullable
  public BaseFollowViewModel getRelationVM() {
    return mRelationVM;
  }

  public abstract void setViewModel(@Nullable ConversationViewModel viewModel);

  @Nullable
  public ConversationViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the component from androidx.databinding.DataBindingUtil.getDefaultComponent(), then inflates without a parent.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null root and attachToRoot false, so no parent layout params are applied. The
   * cast is needed because inflateInternal returns the base binding type.
   */
  @Deprecated
  @NonNull
  public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (FragmentConversationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_conversation, null, false, bindingComponent);
  }

  /**
   * With attachToRoot true the inflated tree is added to root. With false, root only supplies
   * layout params.
   */
  @NonNull
  public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (FragmentConversationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_conversation, root, attachToRoot, bindingComponent);
  }

  /**
   * Wraps a view that was already inflated from the fragment_conversation layout, using the
   * default component.
   */
  public static FragmentConversationBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentConversationBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (FragmentConversationBinding)bind(bindingComponent, view, R.layout.fragment_conversation);
  }
}
