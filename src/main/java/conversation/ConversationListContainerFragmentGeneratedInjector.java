/*
 * Hilt entry point installed in the FragmentComponent, so that component gains an inject method
 * that fills the injected members of a ConversationListContainerFragment.
 */
package conversation;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.android.components.FragmentComponent;

@OriginatingElement(topLevelClass = ConversationListContainerFragment.class)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface ConversationListContainerFragmentGeneratedInjector {
  void inject(ConversationListContainerFragment conversationListContainerFragment);
}
