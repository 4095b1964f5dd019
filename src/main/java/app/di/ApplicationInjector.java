/*
 * Hilt entry point installed in SingletonComponent; BaseApplication casts its component to this
 * interface and calls inject to fill the IvpApplication's injected fields.
 */
package app.di;

import com.welvidor.natives.ivp.IvpApplication;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@OriginatingElement(
        topLevelClass = IvpApplication.class
)
@InstallIn(SingletonComponent.class)
public interface ApplicationInjector {
  void inject(IvpApplication ivpApplication);
}
