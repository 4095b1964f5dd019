/*
 * Supplies InviteHeartbeat, which takes no constructor arguments. Both get() and newInstance()
 * build a new object on each call, so this class does not keep the singleton scope that its
 * metadata names.
 */
package app.invite;

import dagger.internal.Factory;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class InviteHeartbeat_Factory implements Factory<InviteHeartbeat> {
  @Override
  public InviteHeartbeat get() {
    return newInstance();
  }

  public static InviteHeartbeat_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static InviteHeartbeat newInstance() {
    return new InviteHeartbeat();
  }

  /**
   * Holds the one shared factory that create() returns.
   */
  public static final class InstanceHolder {
    public static final InviteHeartbeat_Factory INSTANCE = new InviteHeartbeat_Factory();

    public static InviteHeartbeat_Factory getInstance() {
      return INSTANCE;
    }
  }
}
