/*
 * Hilt entry point installed in the FragmentComponent, giving that component an inject method that
 * fills the injected members of a ConversationListFragment.
 */
package conversation;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.android.components.FragmentComponent;

@OriginatingElement(topLevelClass = ConversationListFragment.class)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface ConversationListFragmentGeneratedInjector {
  void inject(ConversationListFragment conversationListFragment);
}
