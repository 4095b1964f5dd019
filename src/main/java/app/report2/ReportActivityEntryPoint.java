/*
 * Hilt entry point installed in the activity component; the base activity casts its generated
 * component to this type and calls inject to fill in a ReportActivity.
 */
package app.report2;

import com.welvidor.rongim.report.ReportActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.android.components.ActivityComponent;

@OriginatingElement(
        topLevelClass = ReportActivity.class
)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface ReportActivityEntryPoint {
    void inject(ReportActivity activity);
}
