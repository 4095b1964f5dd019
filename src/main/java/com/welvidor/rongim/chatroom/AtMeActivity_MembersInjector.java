/*
 * Dagger field injector for AtMeActivity: each injectMembers call takes one MessageAdapter from
 * the provider and assigns it to the activity's adapter field.
 */
package com.welvidor.rongim.chatroom;

import com.welvidor.rongim.chatroom.AtMeActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import dagger.MembersInjector;
import javax.inject.Provider;
import app.chatroom.hilt.MessageAdapter;

@DaggerGenerated
@QualifierMetadata
public final class AtMeActivity_MembersInjector implements MembersInjector<AtMeActivity> {
  public final Provider<MessageAdapter> adapterProvider;

  public AtMeActivity_MembersInjector(Provider<MessageAdapter> adapterProvider) {
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<AtMeActivity> create(Provider<MessageAdapter> adapterProvider) {
    return new AtMeActivity_MembersInjector(adapterProvider);
  }

  @Override
  public void injectMembers(AtMeActivity instance) {
    // Calls get() once per injection, so scoping decides whether activities share an adapter.
    injectAdapter(instance, adapterProvider.get());
  }

  /**
   * The signature string names the exact field. Renaming or making AtMeActivity.adapter private
   * breaks this assignment.
   */
  @InjectedFieldSignature("com.welvidor.rongim.chatroom.AtMeActivity.adapter")
  public static void injectAdapter(AtMeActivity instance, MessageAdapter adapter) {
    instance.adapter = adapter;
  }
}
