package app.invite

/**
 * 邀请类事件；
 */
sealed class CallEvent
