/*
 * Dagger factory that builds a RemarkRepository from a RemarkDao. get() pulls a DAO from the
 * stored provider on every call and passes it to newInstance, so each call yields a new
 * repository. create and newInstance are static entry points for wiring code.
 */
package app.remark;

import com.welvidor.ivp.core.data.dao.RemarkDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import dagger.internal.Factory;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RemarkRepository_Factory implements Factory<RemarkRepository> {
  public final Provider<RemarkDao> remarkDaoProvider;

  public RemarkRepository_Factory(Provider<RemarkDao> remarkDaoProvider) {
    this.remarkDaoProvider = remarkDaoProvider;
  }

  @Override
  public RemarkRepository get() {
    return newInstance(remarkDaoProvider.get());
  }

  public static RemarkRepository_Factory create(Provider<RemarkDao> remarkDaoProvider) {
    return new RemarkRepository_Factory(remarkDaoProvider);
  }

  public static RemarkRepository newInstance(RemarkDao remarkDao) {
    return new RemarkRepository(remarkDao);
  }
}
