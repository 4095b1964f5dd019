package api

/**
 * The web service on the main base URL (ServiceProvider.getWebService). No caller uses a method
 * of it yet, so it declares none.
 */
interface WebService
