/*
 * Declares the Hilt entry point, installed in the fragment component, through which
 * BaseHiltFragment injects a MineFragment's fields.
 */
package app.mine;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.android.components.FragmentComponent;

@OriginatingElement(
    topLevelClass = MineFragment.class
)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface MineFragmentEntryPoint {
    void inject(MineFragment fragment);
}
