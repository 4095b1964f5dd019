/*
 * Injects DiamondExchangeActivity for Dagger. injectMembers takes a WithdrawViewModel.Factory from
 * the provider given to create, then stores it through injectViewModelFactory in the activity's
 * viewModelFactory field. The activity can rely on that field only after injection has run.
 */
package com.welvidor.natives.ivp.income.exchange;

import com.welvidor.natives.ivp.income.exchange.DiamondExchangeActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import dagger.MembersInjector;

import javax.inject.Provider;
import withdraw.WithdrawViewModel;

@QualifierMetadata
@DaggerGenerated
public final class DiamondExchangeActivity_MembersInjector implements MembersInjector<DiamondExchangeActivity> {
  public final Provider<WithdrawViewModel.Factory> viewModelFactoryProvider;

  public DiamondExchangeActivity_MembersInjector(Provider<WithdrawViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DiamondExchangeActivity> create(
      Provider<WithdrawViewModel.Factory> viewModelFactoryProvider) {
    return new DiamondExchangeActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DiamondExchangeActivity instance) {
    // The provider is asked again on each injection, so each activity gets whatever instance it
    // yields at that moment.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.welvidor.natives.ivp.income.exchange.DiamondExchangeActivity.viewModelFactory")
  public static void injectViewModelFactory(DiamondExchangeActivity instance,
      WithdrawViewModel.Factory viewModelFactory) {
    // This is a plain field write, so viewModelFactory must stay non-private and reachable from
    // this package for this line to compile.
    instance.viewModelFactory = viewModelFactory;
  }
}
