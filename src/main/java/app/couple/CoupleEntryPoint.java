package app.couple;

import couple.CpLevelDialog;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Injects the fields of CpLevelDialog; installed in FragmentComponent, which
 * couple.BaseCpDialogFragment.inject() casts to this type.
 */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
        topLevelClass = CpLevelDialog.class
)
public interface CoupleEntryPoint {
    void injectCpLevelDialog(CpLevelDialog cpLevelDialog);
}
