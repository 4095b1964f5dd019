package app.membercard;

import app.member.pay.BasePayDialogFragment;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Injects the member pay dialogs (MemberRechargeFragment, MemberPayDialogFragment); their Hilt
 * base, BasePayDialogFragment, casts the fragment component to it.
 */
@OriginatingElement(topLevelClass = MemberRechargeFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MemberCardFragmentEntryPoint {
    void inject(BasePayDialogFragment fragment);
}
