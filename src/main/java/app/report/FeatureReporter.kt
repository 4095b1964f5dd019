/*
 * Reports a feature under its id and name, adding the current OpenGL ES version as a double before
 * the feature's own parameters.
 */
package app.report

import app.effect.FeatureData
import app.feature.FeatureReportBase
import app.gl.GlInfo

class FeatureReporter : FeatureReportBase() {
    override fun addFeatures(featuresData: FeatureData) {
        reportFeature(featuresData.featureId, featuresData.featureName) {
            putParam(FeatureKeys.KEY_GL_VERSION, GlInfo.glVersion().toDouble())
            putParams(featuresData.params)
        }
    }
}
