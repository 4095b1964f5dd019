/*
 * Entry point in the activity component that injects the members of a ConversationActivity;
 * ManagedComponentActivity.inject casts its component to this type.
 */
package app.conversation;

import com.welvidor.rongim.conversation.ConversationActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.android.components.ActivityComponent;

@OriginatingElement(
    topLevelClass = ConversationActivity.class
)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface ConversationActivityInjector {
  void injectActivity(ConversationActivity activity);
}
