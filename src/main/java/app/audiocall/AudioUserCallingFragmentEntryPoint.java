/*
 * Declares the Hilt entry point, installed in the fragment component, through which member
 * injection is performed on an AudioUserCallingFragment.
 */
package app.audiocall;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point for Hilt.
 */
@OriginatingElement(
    topLevelClass = AudioUserCallingFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AudioUserCallingFragmentEntryPoint {
    /**
     * Invoked by HiltAudioUserCallingFragment.inject at most once per fragment instance.
     */
    void inject(AudioUserCallingFragment fragment);
}
