/*
 * Base class for one conversation row. The constructor takes the row's eleven views in a fixed
 * order and keeps them in final fields. The two @Bindable fields hold the current conversation and
 * view; they are written through the abstract setters and read back by the getters. The static
 * inflate and bind methods create the concrete binding, or attach it to an existing view, through
 * the data binding library's default component and return it as this base type.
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
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.opensource.svgaplayer.SVGAImageView;
import com.welvidor.rongim.R;
import conversation.ConversationInfo;

/**
 * Base binding for R.layout.item_conversation: one field per view with an id, and the two
 * variables (conversationInfo, view) whose setters ItemConversationBindingImpl supplies.
 */
public abstract class ItemConversationBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flItemConversationAvatar;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView level;

  @NonNull
  public final ImageView shield;

  @NonNull
  public final View lineItemConversation;

  @NonNull
  public final SVGAImageView svga;

  @NonNull
  public final TextView intimate;

  @NonNull
  public final TextView content;

  @NonNull
  public final carbon.widget.TextView unreadNumber;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView time;

  /**
   * Assigned by the concrete setConversationInfo. getConversationInfo returns whatever was last
   * stored, which is null until then.
   */
  @Bindable
  public ConversationInfo conversationInfo;

  /**
   * Like conversationInfo, this is written by the concrete setter and read back by getView, and it
   * is null until set.
   */
  @Bindable
  public View view;

  public ItemConversationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flItemConversationAvatar, ImageView avatar, ImageView level, ImageView shield,
      View lineItemConversation, SVGAImageView svga, TextView intimate, TextView content,
      carbon.widget.TextView unreadNumber, TextView nickname, TextView time) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flItemConversationAvatar = flItemConversationAvatar;
    this.avatar = avatar;
    this.level = level;
    this.shield = shield;
    this.lineItemConversation = lineItemConversation;
    this.svga = svga;
    this.intimate = intimate;
    this.content = content;
    this.unreadNumber = unreadNumber;
    this.nickname = nickname;
    this.time = time;
  }

  /**
   * Abstract, so each concrete binding decides how a new conversation is stored and bound to the
   * views.
   */
  public abstract void setConversationInfo(@Nullable ConversationInfo conversationInfo);

  @Nullable
  public ConversationInfo getConversationInfo() {
    return conversationInfo;
  }

  public abstract void setView(@Nullable View view);

  @Nullable
  public View getView() {
    return view;
  }

  @NonNull
  public static ItemConversationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, the parent only lends layout params, which a list adapter needs
    // before it adds the row itself.
    return (ItemConversationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_conversation, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the row is detached and has no parent layout params.
    return (ItemConversationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_conversation, null, false, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ItemConversationBinding bind(@NonNull View view) {
    // Attaches to a row view already inflated from item_conversation and casts the library's
    // result to this base type.
    return (ItemConversationBinding) bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, R.layout.item_conversation);
  }
}
