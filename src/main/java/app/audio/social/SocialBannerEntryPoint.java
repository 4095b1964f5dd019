/*
 * Declares a ViewComponent entry point whose one method injects fields into a SocialBannerView; it
 * is reached by casting the view's component to this interface.
 */
package app.audio.social;

import com.welvidor.natives.ivp.audio.entry.SocialBannerView;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = SocialBannerView.class)
@InstallIn(ViewComponent.class)
@GeneratedEntryPoint
public interface SocialBannerEntryPoint {
  void injectSocialBanner(SocialBannerView arg);
}
