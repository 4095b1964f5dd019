package app.invite;

import ax.Factory;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * get() builds a new InviteHeartbeat on every call; nothing in this class enforces the singleton
 * scope named in the metadata.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SingletonFactory implements Factory<InviteHeartbeat> {
  @Override
  public InviteHeartbeat get() {
    return newInstance();
  }

  public static SingletonFactory create() {
    return InstanceHolder.getInstance();
  }

  public static InviteHeartbeat newInstance() {
    return new InviteHeartbeat();
  }

  public static final class InstanceHolder {
    public static final SingletonFactory INSTANCE = new SingletonFactory();

    public static SingletonFactory getInstance() {
      return INSTANCE;
    }
  }
}
