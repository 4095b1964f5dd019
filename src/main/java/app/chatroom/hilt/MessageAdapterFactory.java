package app.chatroom.hilt;

import ax.e_2;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Unscoped: every get() returns a new adapter, so each injected activity or fragment gets its own.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MessageAdapterFactory implements e_2<MessageAdapter> {
  public static final class InstanceHolder {
    public static final MessageAdapterFactory INSTANCE = new MessageAdapterFactory();

    public static MessageAdapterFactory instance() {
      return INSTANCE;
    }
  }

  public static MessageAdapterFactory create() {
    return InstanceHolder.instance();
  }

  @Override
  public MessageAdapter get() {
    return newInstance();
  }

  public static MessageAdapter newInstance() {
    return new MessageAdapter();
  }
}
