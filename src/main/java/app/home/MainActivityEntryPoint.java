package app.home;

import com.welvidor.natives.ivp.mainpage.MainActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import kw.a_2;

@OriginatingElement(
    topLevelClass = MainActivity.class
)
@GeneratedEntryPoint
@InstallIn(a_2.class)
public interface MainActivityEntryPoint {
  void injectMainActivity(MainActivity activity);
}
