package gardevel;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import components.FragmentComponent;

@OriginatingElement(
    topLevelClass = GardeVelFragment.class
)
@InstallIn({FragmentComponent.class})
@GeneratedEntryPoint
public interface GardeVelInjector {
  void injectFragment(GardeVelFragment fragment);
}
