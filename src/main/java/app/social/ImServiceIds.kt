/*
 * Fixed IM account ids that are compared against conversation ids. Each service has a plain id and
 * an "etp"-prefixed alias id.
 */
package app.social

object ImServiceIds {
    const val SYSTEM_USER_ID = "100"
    const val OFFICIAL_NOTICE_ID = "10000"

    const val WEIMAI_SERVICE_ID = "110494187"
    const val WEIMAI_ALIAS_SERVICE_ID = "etp110494197"

    const val IVP_SERVICE_ID = "10002261"
    const val IVP_ALIAS_SERVICE_ID = "etp10002262"
}
