/*
 * Builds a GardeVelViewModel from a remote fate source and an in-memory fate source. create wraps
 * the two providers, and each get asks both for a value and hands them to the static newInstance,
 * which callers already holding the sources may call directly. Nothing is cached, so every get
 * returns a new view model.
 */
package com.welvidor.natives.ivp.mainpage.fate.card;

import com.welvidor.natives.ivp.mainpage.fate.card.GardeVelViewModel;

import dagger.internal.Factory;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import fate.FateInfoInMemoryDataSource;
import fate.FateRemoteDataSource;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GardeVelViewModel_Factory implements Factory<GardeVelViewModel> {
  /**
   * Despite its name, this supplies a FateRemoteDataSource, which becomes the view model's first
   * constructor argument.
   */
  public final Provider<FateRemoteDataSource> fateInfoUseCaseProvider;

  public final Provider<FateInfoInMemoryDataSource> fateInfoInMemoryDataSourceProvider;

  public GardeVelViewModel_Factory(Provider<FateRemoteDataSource> fateInfoUseCaseProvider,
      Provider<FateInfoInMemoryDataSource> fateInfoInMemoryDataSourceProvider) {
    this.fateInfoUseCaseProvider = fateInfoUseCaseProvider;
    this.fateInfoInMemoryDataSourceProvider = fateInfoInMemoryDataSourceProvider;
  }

  @Override
  public GardeVelViewModel get() {
    // Both providers are queried on every call, the remote source before the in-memory one.
    // Whether the sources are shared between view models depends on their bindings.
    return newInstance(fateInfoUseCaseProvider.get(), fateInfoInMemoryDataSourceProvider.get());
  }

  public static GardeVelViewModel_Factory create(
      Provider<FateRemoteDataSource> fateInfoUseCaseProvider,
      Provider<FateInfoInMemoryDataSource> fateInfoInMemoryDataSourceProvider) {
    return new GardeVelViewModel_Factory(fateInfoUseCaseProvider, fateInfoInMemoryDataSourceProvider);
  }

  /**
   * Argument order must follow the GardeVelViewModel constructor.
   */
  public static GardeVelViewModel newInstance(FateRemoteDataSource fateInfoUseCase,
      FateInfoInMemoryDataSource fateInfoInMemoryDataSource) {
    return new GardeVelViewModel(fateInfoUseCase, fateInfoInMemoryDataSource);
  }
}
