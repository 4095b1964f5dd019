/*
 * Hilt installs this interface in the activity component, so that component can fill an
 * IncomeActivity's injected fields when passed the activity.
 */
package com.welvidor.natives.ivp.income;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Injects IncomeActivity; IncomeBaseActivity casts the activity component to it. */
@OriginatingElement(topLevelClass = IncomeActivity.class)
@GeneratedEntryPoint
@InstallIn({ActivityComponent.class})
public interface IncomeActivityEntryPoint {
    void inject(IncomeActivity activity);
}
