/*
 * Hilt entry point in the activity component; the generated component implements it, so that
 * component can be cast to this type to inject the visitor screen.
 */
package app.visitor;

import com.welvidor.natives.ivp.member.visit.VisitorActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Injects VisitorActivity; BaseVisitorActivity casts the activity component to it. */
@OriginatingElement(topLevelClass = VisitorActivity.class)
@GeneratedEntryPoint
@InstallIn({ActivityComponent.class})
public interface VisitorActivityEntryPoint {
    // Fills the activity's injected fields from the activity component's bindings.
    void inject(VisitorActivity activity);
}
