package app.velnero;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point for Hilt.
 */
@OriginatingElement(
    topLevelClass = GiftPanelFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface VelneRoFragmentEntryPoint {
    /**
     * Called once per fragment from HiltGiftPanelFragment.inject(), guarded by its injected
     * flag.
     */
    void inject(GiftPanelFragment fragment);
}
