/*
 * Entry point in the fragment component through which ManagedComponentFragment.inject injects the
 * members of a PayWayDialog.
 */
package app.conversation;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.android.components.FragmentComponent;

@OriginatingElement(
    topLevelClass = PayWayDialog.class
)
@InstallIn({FragmentComponent.class})
@GeneratedEntryPoint
public interface ManagedFragmentInjector {
  void injectFragment(PayWayDialog fragment);
}
