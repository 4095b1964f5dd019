/*
 * Hilt entry point installed in the fragment component. Its single method injects the fields of a
 * PayFragment and is reached through that fragment's generated component.
 */
package app.hilt.pay;

import com.welvidor.natives.ivp.common.pay.PayFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * 向PayFragment注入字段的入口点。
 */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
        topLevelClass = PayFragment.class
)
public interface PayFragmentEntryPoint {
    void injectPayFragment(PayFragment payFragment);
}
