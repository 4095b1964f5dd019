/*
 * Entry point on Hilt's view component. A FateInputView can cast its view component to this
 * interface to inject its fields.
 */
package fate2;

import com.welvidor.natives.ivp.mainpage.fate.conversation.FateInputView;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ViewComponent.class)
@OriginatingElement(
        topLevelClass = FateInputView.class
)
@GeneratedEntryPoint
public interface FateInputViewEntryPoint {
    void injectFateInputView(FateInputView fateInputView);
}
