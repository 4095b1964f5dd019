/*
 * Hilt entry point in the fragment component. Its one method injects a VideoCallFragment, and
 * HiltFragmentBase.inject calls it through its generated component.
 */
package app.call.window;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * 向VideoCallFragment注入字段的入口点。
 */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
        topLevelClass = VideoCallFragment.class
)
public interface VideoCallFragmentEntryPoint {
    void injectVideoCallFragment(VideoCallFragment videocallFragment);
}
