/*
 * FragmentComponent entry point that HiltAndroidxFragment.injectOnce() uses to inject fields into
 * the fragment, cast as a NearbyFragment.
 */
package app.audio.social;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = NearbyFragment.class)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface SocialListEntryPoint {
    void injectSocialList(NearbyFragment arg);
}
