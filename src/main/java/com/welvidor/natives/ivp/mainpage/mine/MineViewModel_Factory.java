/*
 * Supplies MineViewModel, which takes no dependencies. create returns the single factory held by
 * the nested holder, while get and newInstance build a new view model on each call.
 */
package com.welvidor.natives.ivp.mainpage.mine;

import com.welvidor.natives.ivp.mainpage.mine.MineViewModel;

import dagger.internal.Factory;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MineViewModel_Factory implements Factory<MineViewModel> {
  @Override
  public MineViewModel get() {
    return newInstance();
  }

  public static MineViewModel_Factory create() {
    // Returns the holder's shared instance instead of a new factory; a factory without fields
    // behaves the same for every caller.
    return MineViewModelFactoryHolder.getInstance();
  }

  public static MineViewModel newInstance() {
    return new MineViewModel();
  }

  /**
   * The holder class delays creating INSTANCE until create() first touches it, and class
   * initialization makes that thread-safe.
   */
  public static final class MineViewModelFactoryHolder {
    public static final MineViewModel_Factory INSTANCE = new MineViewModel_Factory();

    public static MineViewModel_Factory getInstance() {
      return INSTANCE;
    }
  }
}
