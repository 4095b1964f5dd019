/*
 * Declares a FragmentComponent entry point; HiltFragmentBase.injectOnce() casts its component to
 * this type and calls injectSocialContainer on itself.
 */
package app.audio.social;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = SocialContainerFragment.class)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface SocialContainerEntryPoint {
  void injectSocialContainer(SocialContainerFragment arg);
}
