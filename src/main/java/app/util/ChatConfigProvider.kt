package app.util

/**
 * Tells which backend the app talks to. The base URL comes from one setting, the system property
 * [BASE_URL_PROPERTY] ("ivp.base.url"); runs and tests set it to the local backend stand-in.
 * Without it the app points at the local machine's default port, so no outside host is ever
 * called.
 */
object ChatConfigProvider {
    /** The setting that holds the backend base URL. */
    const val BASE_URL_PROPERTY = "ivp.base.url"

    /** The setting that picks the test configuration ("test") instead of the release one. */
    const val ENV_PROPERTY = "ivp.env"

    const val RELEASE = 0
    const val TEST = 1

    private const val DEFAULT_BASE_URL = "http://127.0.0.1/"

    /** One backend configuration: which environment, and the base URL of each service. */
    data class Config(
        val env: Int,
        val baseUrl: String,
        val audioBaseUrl: String,
        val imBaseUrl: String,
    )

    /** The configuration as the settings give it now. */
    @JvmStatic
    fun get(): Config {
        val base = withSlash(System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL)
        return Config(current(), base, base, base)
    }

    @JvmStatic
    fun provide(): Config = get()

    @JvmStatic
    fun current(): Int = if (System.getProperty(ENV_PROPERTY) == "test") TEST else RELEASE

    // Retrofit needs a base URL that ends with a slash.
    private fun withSlash(url: String) = if (url.endsWith("/")) url else "$url/"
}
