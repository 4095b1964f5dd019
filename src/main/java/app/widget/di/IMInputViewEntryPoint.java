package app.widget.di;

import com.welvidor.rongim.widget.input.IMInputView;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.android.components.ViewComponent;

@OriginatingElement(
    topLevelClass = IMInputView.class
)
@InstallIn(ViewComponent.class)
@GeneratedEntryPoint
public interface IMInputViewEntryPoint {
  /**
   * Sets the given view's injected members from ViewComponent bindings, the view-scoped component
   * this interface is installed in.
   */
  void injectIMInputView(IMInputView imInputView);
}
