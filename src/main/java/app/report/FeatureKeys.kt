package app.report

/**
 * Parameter key names used when reporting features.
 */
internal object FeatureKeys {
    /**
     * 特效风格
     */
    const val KEY_STYLE = "style"

    /**
     * 当前 OpenGLES 版本
     */
    const val KEY_GL_VERSION = "glVer"
}
