/*
 * Suspend wrapper that returns the result of Alipay's PayTask.pay for the given payment info.
 */
package app.conversation

import com.alipay.sdk.app.PayTask

internal suspend fun payCoroutine(
    task: PayTask,
    payInfo: String,
) = task.pay(payInfo, true)
