package app.widget.di;

import com.welvidor.rongim.widget.input.IMInputView;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import kw.e_2;

@OriginatingElement(
    topLevelClass = IMInputView.class
)
@InstallIn(e_2.class)
@GeneratedEntryPoint
public interface IMInputViewEntryPoint {
  void injectIMInputView(IMInputView imInputView);
}
