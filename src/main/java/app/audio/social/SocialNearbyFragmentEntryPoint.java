package app.audio.social;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Installed in FragmentComponent and used through HiltLibFragmentD's cast to SocialBannerFragment,
 * the Social tab's nearby page.
 */
@OriginatingElement(topLevelClass = SocialBannerFragment.class)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface SocialNearbyFragmentEntryPoint {
  void injectSocialNearbyFragment(SocialBannerFragment arg);
}
