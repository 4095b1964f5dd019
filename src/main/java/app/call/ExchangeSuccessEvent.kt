package app.call

/**
 * Posted on EventBus when an exchange for call balance has succeeded; the call screens then hide
 * their low-balance banner.
 */
class ExchangeSuccessEvent
