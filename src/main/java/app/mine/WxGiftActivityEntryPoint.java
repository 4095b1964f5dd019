/*
 * Declares the Hilt entry point, installed in the activity component. BaseHiltActivity casts its
 * generated component to this type to inject a WxGiftActivity's fields.
 */
package app.mine;

import com.welvidor.natives.ivp.mainpage.mine.WxGiftActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.android.components.ActivityComponent;

@OriginatingElement(
    topLevelClass = WxGiftActivity.class
)
@GeneratedEntryPoint
@InstallIn({ActivityComponent.class})
public interface WxGiftActivityEntryPoint {
    void inject(WxGiftActivity activity);
}
