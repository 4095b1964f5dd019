/*
 * FragmentComponent entry point through which HiltLibFragmentF.injectOnce() injects fields into
 * itself once per instance, cast as a DatingListFragment.
 */
package app.audio.social;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = DatingListFragment.class)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface SocialRecommendEntryPoint {
    void injectSocialRecommend(DatingListFragment arg);
}
