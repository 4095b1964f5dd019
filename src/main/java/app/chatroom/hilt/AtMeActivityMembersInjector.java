package app.chatroom.hilt;

import com.welvidor.rongim.chatroom.AtMeActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import hw.b_2;
import jz.a_2;

@DaggerGenerated
@QualifierMetadata
public final class AtMeActivityMembersInjector implements b_2<AtMeActivity> {
  public final a_2<MessageAdapter> adapterProvider;

  public AtMeActivityMembersInjector(a_2<MessageAdapter> adapterProvider) {
    this.adapterProvider = adapterProvider;
  }

  public static b_2<AtMeActivity> create(a_2<MessageAdapter> adapterProvider) {
    return new AtMeActivityMembersInjector(adapterProvider);
  }

  @Override
  public void a(AtMeActivity instance) {
    injectAdapter(instance, adapterProvider.get());
  }

  @InjectedFieldSignature("com.welvidor.rongim.chatroom.AtMeActivity.adapter")
  public static void injectAdapter(AtMeActivity instance, MessageAdapter adapter) {
    instance.adapter = adapter;
  }
}
