/*
 * Builds MessageAdapter objects with the no-argument constructor; the factory itself is one
 * shared, stateless instance.
 */
package app.chatroom.hilt;

import dagger.internal.Factory;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Unscoped: every get() returns a new adapter, so each injected activity or fragment gets its own.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MessageAdapter_Factory implements Factory<MessageAdapter> {
  /**
   * Created lazily, when create() first touches this holder class.
   */
  public static final class InstanceHolder {
    public static final MessageAdapter_Factory INSTANCE = new MessageAdapter_Factory();

    public static MessageAdapter_Factory instance() {
      return INSTANCE;
    }
  }

  public static MessageAdapter_Factory create() {
    return InstanceHolder.instance();
  }

  @Override
  public MessageAdapter get() {
    return newInstance();
  }

  /**
   * Lets code outside Dagger get an adapter the same way injection does.
   */
  public static MessageAdapter newInstance() {
    return new MessageAdapter();
  }
}
