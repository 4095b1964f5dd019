package app.social;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ax.e_2;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ModelFactory implements e_2<ReportRepository> {
    @Override
    public ReportRepository get() {
        return newInstance();
    }

    public static ModelFactory create() {
        return InstanceHolder.getInstance();
    }

    public static ReportRepository newInstance() {
        return new ReportRepository();
    }

    public static final class InstanceHolder {
        public static final ModelFactory INSTANCE = new ModelFactory();

        public static ModelFactory getInstance() {
            return INSTANCE;
        }
    }
}
