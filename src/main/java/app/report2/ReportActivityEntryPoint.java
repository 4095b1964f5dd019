package app.report2;

import com.welvidor.rongim.report.ReportActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import kw.a_2;

@OriginatingElement(
        topLevelClass = ReportActivity.class
)
@InstallIn({a_2.class})
@GeneratedEntryPoint
public interface ReportActivityEntryPoint {
    void inject(ReportActivity activity);
}
