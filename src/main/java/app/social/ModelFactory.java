/*
 * Dagger factory whose get() returns a newly constructed ReportRepository, built without
 * arguments, on every call. The factory itself is one shared object kept in the nested holder
 * class, so create() returns the same instance each time.
 */
package app.social;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import dagger.internal.Factory;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ModelFactory implements Factory<ReportRepository> {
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
