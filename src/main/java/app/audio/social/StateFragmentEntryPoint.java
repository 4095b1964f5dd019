/*
 * FragmentComponent entry point whose injectState is called once per instance by
 * HiltLibFragmentG.injectOnce() on itself, cast as a VoiceMatchFragment.
 */
package app.audio.social;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = VoiceMatchFragment.class)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface StateFragmentEntryPoint {
  void injectState(VoiceMatchFragment arg);
}
