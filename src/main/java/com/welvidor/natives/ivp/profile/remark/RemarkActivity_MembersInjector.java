/*
 * Injects RemarkActivity for Dagger. injectMembers takes a RemarkViewModel.RemarkViewModelFactory
 * from the provider passed to create and writes it through injectRemarkVMFactory into the
 * activity's remarkVMFactory field.
 */
package com.welvidor.natives.ivp.profile.remark;

import com.welvidor.natives.ivp.profile.remark.RemarkActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import dagger.MembersInjector;

import javax.inject.Provider;
import app.remark.RemarkViewModel;

@QualifierMetadata
@DaggerGenerated
public final class RemarkActivity_MembersInjector implements MembersInjector<RemarkActivity> {
  public final Provider<RemarkViewModel.RemarkViewModelFactory> remarkVMFactoryProvider;

  public RemarkActivity_MembersInjector(
      Provider<RemarkViewModel.RemarkViewModelFactory> remarkVMFactoryProvider) {
    this.remarkVMFactoryProvider = remarkVMFactoryProvider;
  }

  public static MembersInjector<RemarkActivity> create(
      Provider<RemarkViewModel.RemarkViewModelFactory> remarkVMFactoryProvider) {
    return new RemarkActivity_MembersInjector(remarkVMFactoryProvider);
  }

  @Override
  public void injectMembers(RemarkActivity instance) {
    // The provider is read once per injection, so injecting two activities asks it twice.
    injectRemarkVMFactory(instance, remarkVMFactoryProvider.get());
  }

  @InjectedFieldSignature("com.welvidor.natives.ivp.profile.remark.RemarkActivity.remarkVMFactory")
  public static void injectRemarkVMFactory(RemarkActivity instance,
      RemarkViewModel.RemarkViewModelFactory remarkVMFactory) {
    // This is a direct field assignment: remarkVMFactory has to stay non-private and visible in
    // this package for this line to compile.
    instance.remarkVMFactory = remarkVMFactory;
  }
}
