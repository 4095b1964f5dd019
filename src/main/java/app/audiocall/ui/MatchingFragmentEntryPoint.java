/*
 * Entry point on the fragment component. BaseHiltFragment casts its component to this interface to
 * inject a MatchFragment.
 */
package app.audiocall.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
        topLevelClass = MatchFragment.class
)
@GeneratedEntryPoint
public interface MatchingFragmentEntryPoint {
    void injectMatchingFragment(MatchFragment fragment);
}
