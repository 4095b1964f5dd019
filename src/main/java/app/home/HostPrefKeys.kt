/*
 * Defines fixed string keys for teenager time, host permission and host task.
 */
package app.home

/**
 * 主持人偏好配置
 */
object HostPrefKeys {

    const val TEENAGER_TIME_KEY = "teenager_time"

    const val HOST_PERMISSION_KEY = "host_permission"

    const val HOST_TASK_KEY = "host_task"
}
