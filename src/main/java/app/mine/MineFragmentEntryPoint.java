package app.mine;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import kw.c_2;

@OriginatingElement(
    topLevelClass = MineFragment.class
)
@GeneratedEntryPoint
@InstallIn({c_2.class})
public interface MineFragmentEntryPoint {
    // Called from BaseHiltFragment.inject() after the generated component is cast to this
    // interface.
    void inject(MineFragment fragment);
}
