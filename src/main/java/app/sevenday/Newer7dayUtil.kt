/*
 * Converts the task response into the model, clamping the remaining time at zero once systemTime
 * reaches endTime. It also formats milliseconds as days followed by zero-padded hours, minutes and
 * seconds.
 */
package app.sevenday

import com.welvidor.ivp.core.api.model.Newer7dayTaskResponse

fun toModel(response: Newer7dayTaskResponse): Newer7dayModel {
    val remainTime = response.endTime - response.systemTime
    return Newer7dayModel(
        remainTimeMillis = if (remainTime <= 0) 0 else remainTime,
        dayTaskList = response.taskList,
    )
}

/**
 * Traced example: 90061000 gives 1 day, 25 % 24 = 1 hour, 1501 % 60 = 1 minute and 90061 % 60 = 1
 * second, shown as 1, 01:01:01.
 */
fun Long.formatRemainTime(): String {
    val day = this / (24 * 3600 * 1000)
    val hour = this / (3600 * 1000) % 24
    val minute = this / (60 * 1000) % 60
    val second = this / 1000 % 60
    return "${day}天 ${hour.toTimeUnitString()}:${minute.toTimeUnitString()}:${second.toTimeUnitString()}"
}

private fun Long.toTimeUnitString(): Any {
    return if (this < 10) "0$this" else this
}
