/*
 * Entry point in the activity component whose inject fills MemberActivity's injected members.
 * MemberBaseActivity calls it once the context is available.
 */
package app.membercard;

import com.welvidor.natives.ivp.member.MemberActivity;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Injects MemberActivity; MemberBaseActivity casts the activity component to it. */
@OriginatingElement(topLevelClass = MemberActivity.class)
@GeneratedEntryPoint
@InstallIn({ActivityComponent.class})
public interface MemberCardActivityEntryPoint {
    void inject(MemberActivity activity);
}
