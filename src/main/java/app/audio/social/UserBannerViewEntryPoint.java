package app.audio.social;

import com.welvidor.natives.ivp.audio.entry.UserBannerView;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point that Hilt_UserBannerView casts its view component to; HiltComponents lists it
 * among ViewC's supertypes.
 */
@OriginatingElement(topLevelClass = UserBannerView.class)
@InstallIn(ViewComponent.class)
@GeneratedEntryPoint
public interface UserBannerViewEntryPoint {
  void injectUserBannerView(UserBannerView userBannerView);
}
