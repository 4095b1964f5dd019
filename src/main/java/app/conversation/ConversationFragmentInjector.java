/*
 * Entry point in the fragment component through which ConversationFragmentBase.inject injects the
 * members of a ConversationFragment.
 */
package app.conversation;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.android.components.FragmentComponent;

@OriginatingElement(
    topLevelClass = ConversationFragment.class
)
@InstallIn({FragmentComponent.class})
@GeneratedEntryPoint
public interface ConversationFragmentInjector {
  void injectFragment(ConversationFragment fragment);
}
