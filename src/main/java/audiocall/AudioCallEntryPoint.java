/*
 * Hilt entry point in the fragment component; the generated component implements it, so that
 * component can be cast here to inject the match fragment.
 */
package audiocall;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Entry point of {@link AudioMatchFragment}; AudioCallBaseFragment injects through it. */
@OriginatingElement(
    topLevelClass = AudioMatchFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AudioCallEntryPoint {
    void injectAudioMatchFragment(AudioMatchFragment fragment);
}
