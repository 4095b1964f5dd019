package notificationhint

/** Asks the main page to tell the user that notifications are off. */
class NotificationHintEvent
