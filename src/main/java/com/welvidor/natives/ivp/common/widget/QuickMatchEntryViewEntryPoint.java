/*
 * Hilt installs this interface in the view component, so that component can fill a
 * QuickMatchEntryView's injected fields when handed the view.
 */
package com.welvidor.natives.ivp.common.widget;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Injects QuickMatchEntryView; QuickMatchEntryBaseView casts the view component to it. */
@OriginatingElement(topLevelClass = QuickMatchEntryView.class)
@GeneratedEntryPoint
@InstallIn({ViewComponent.class})
public interface QuickMatchEntryViewEntryPoint {
    void inject(QuickMatchEntryView view);
}
