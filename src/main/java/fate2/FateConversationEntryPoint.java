/*
 * Hilt entry point installed in the activity component. Casting the component to this interface
 * lets BaseFateConversationActivity inject a FateConversationActivity.
 */
package fate2;

import com.welvidor.natives.ivp.mainpage.fate.conversation.FateConversationActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
        topLevelClass = FateConversationActivity.class
)
@GeneratedEntryPoint
public interface FateConversationEntryPoint {
    void injectFateConversation(FateConversationActivity activity);
}
