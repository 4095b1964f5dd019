/*
 * Immutable event value carrying a single IMUser for an audio greeting.
 */
package app.greet.factory

import com.welvidor.ivp.core.data.IMUser

data class AudioGreetingEvent(val imUser: IMUser)
