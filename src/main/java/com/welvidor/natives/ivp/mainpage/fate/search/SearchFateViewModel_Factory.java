/*
 * Builds SearchFateViewModel for Dagger from three dependencies: a FateInfoRepository, a
 * FateRemoteDataSource and a FateInfoInMemoryDataSource. create stores one provider for each.
 * get() pulls one value from every provider and hands them to newInstance, which calls the
 * constructor. The arguments are positional, so their order here must match the constructor's.
 */
package com.welvidor.natives.ivp.mainpage.fate.search;

import dagger.internal.Factory;

import com.welvidor.natives.ivp.mainpage.fate.search.SearchFateViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import fate.FateInfoInMemoryDataSource;
import fate.FateInfoRepository;
import fate.FateRemoteDataSource;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SearchFateViewModel_Factory implements Factory<SearchFateViewModel> {
  public final Provider<FateInfoRepository> fateInfoRepositoryProvider;

  public final Provider<FateRemoteDataSource> fateInfoUseCaseProvider;

  public final Provider<FateInfoInMemoryDataSource> fateInfoInMemoryDataSourceProvider;

  public SearchFateViewModel_Factory(Provider<FateInfoRepository> fateInfoRepositoryProvider,
      Provider<FateRemoteDataSource> fateInfoUseCaseProvider,
      Provider<FateInfoInMemoryDataSource> fateInfoInMemoryDataSourceProvider) {
    this.fateInfoRepositoryProvider = fateInfoRepositoryProvider;
    this.fateInfoUseCaseProvider = fateInfoUseCaseProvider;
    this.fateInfoInMemoryDataSourceProvider = fateInfoInMemoryDataSourceProvider;
  }

  @Override
  public SearchFateViewModel get() {
    // Each call asks all three providers again and builds a fresh view model. If any provider
    // throws, no view model is built.
    return newInstance(fateInfoRepositoryProvider.get(), fateInfoUseCaseProvider.get(), fateInfoInMemoryDataSourceProvider.get());
  }

  public static SearchFateViewModel_Factory create(
      Provider<FateInfoRepository> fateInfoRepositoryProvider,
      Provider<FateRemoteDataSource> fateInfoUseCaseProvider,
      Provider<FateInfoInMemoryDataSource> fateInfoInMemoryDataSourceProvider) {
    return new SearchFateViewModel_Factory(fateInfoRepositoryProvider, fateInfoUseCaseProvider, fateInfoInMemoryDataSourceProvider);
  }

  /**
   * Lets callers that already hold the three dependencies skip the providers. The parameter order
   * is repository, remote data source, then in-memory data source.
   */
  public static SearchFateViewModel newInstance(FateInfoRepository fateInfoRepository,
      FateRemoteDataSource fateInfoUseCase,
      FateInfoInMemoryDataSource fateInfoInMemoryDataSource) {
    return new SearchFateViewModel(fateInfoRepository, fateInfoUseCase, fateInfoInMemoryDataSource);
  }
}
