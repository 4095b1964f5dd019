package event

/** Posted when the personalised-recommendation switch in the settings has changed. */
data class PersonalitySwitchEvent(val type: Int)
