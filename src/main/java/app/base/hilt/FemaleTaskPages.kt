/*
 * Turns a task-list response into the page model that the task dialog draws, and keeps a built-in
 * sample so a page model exists even without a server reply. The sample JSON is parsed with
 * GsonUtil and passed through toPageModel, just as a real response would be. toPageModel works out
 * which task is current, totals the coins of rewardable tasks, and turns coins into cash with
 * coinsToCash. Both the per-task flags and the total depend on isRewardable.
 */
package app.base.hilt

import app.common.GsonUtil
import com.welvidor.ivp.core.api.model.NewFemaleTaskResponse
import com.welvidor.natives.ivp.common.bean.HttpResult
import com.welvidor.natives.ivp.mainpage.dialogs.femaletask.NewFemaleTaskItemModel
import com.welvidor.natives.ivp.mainpage.dialogs.femaletask.NewFemaleTaskPageModel

val sampleJson = """
        {
            "cashRatio": 1800,
            "hasWithdraw": 0,
            "list": [
                {
                    "awardNum": 1080,
                    "awardType": 1,
                    "desc": "上传本人头像（通过审核）",
                    "hadNum": 0,
                    "jump": 1,
                    "needNum": 1,
                    "status": 1,
                    "taskId": 12,
                    "title": "上传头像"
                },
                {
                    "awardNum": 1080,
                    "awardType": 1,
                    "desc": "完成真人认证",
                    "hadNum": 0,
                    "jump": 5,
                    "needNum": 1,
                    "status": 1,
                    "taskId": 13,
                    "title": "真人认证"
                },
                {
                    "awardNum": 1080,
                    "awardType": 1,
                    "desc": "上传自定义招呼（通过审核）",
                    "hadNum": 0,
                    "jump": 5,
                    "needNum": 1,
                    "status": 0,
                    "taskId": 14,
                    "title": "上传招呼"
                },
                {
                    "awardNum": 1080,
                    "awardType": 1,
                    "desc": "上传照片满4张并通过审核",
                    "hadNum": 0,
                    "jump": 1,
                    "needNum": 4,
                    "status": 0,
                    "taskId": 1,
                    "title": "完善相册"
                },
                {
                    "awardNum": 1080,
                    "awardType": 1,
                    "desc": "完成个人资料填写",
                    "hadNum": 0,
                    "jump": 1,
                    "needNum": 1,
                    "status": 0,
                    "taskId": 15,
                    "title": "完善资料"
                },
                {
                    "awardNum": 1080,
                    "awardType": 1,
                    "desc": "录制一段语音签名",
                    "hadNum": 0,
                    "jump": 1,
                    "needNum": 1,
                    "status": 0,
                    "taskId": 3,
                    "title": "语音签名"
                }
            ],
            "minCashAmount": 6
        }
    """.trimIndent()

/**
 * Built once when this file's top-level properties are first used, and both steps use !!, so a
 * parse failure or an empty list throws here. For the sample, statuses 1,1,0,0,0,0 make index 2
 * current and earned 2160/1800 = 1.2.
 */
val defaultPageModel: NewFemaleTaskPageModel = run {
    val resp = GsonUtil.fromJson(sampleJson, NewFemaleTaskResponse::class.java)!!
    toPageModel(HttpResult.Success(resp))!!
}

fun toPageModel(result: HttpResult.Success<NewFemaleTaskResponse>): NewFemaleTaskPageModel? {
    val taskList = result.data.list
    if (taskList.isEmpty()) {
        return null
    }
    // The executable task is the one right after the last rewardable task
    val finishedItemIndex = taskList.indexOfLast { isRewardable(it.status) }.let {
        when (it) {
            -1 -> 0
            taskList.size - 1 -> it
            else -> it + 1
        }
    }
    // The ratio is divided as a Double, so a ratio of 0 gives an infinite or NaN amount rather
    // than throwing.
    val cashRatio = result.data.cashRatio ?: 1800
    // Status 2 counts as well, so prizes already collected stay in the earned total.
    val totalAward = taskList.filter { isRewardable(it.status) }
        .sumOf { it.awardNum }
    // firstTask and lastTask come from list position, so a one-item list marks that item as both.
    val itemDataList = taskList.mapIndexed { index, femaleTaskBean ->
        NewFemaleTaskItemModel(
            taskId = femaleTaskBean.taskId,
            done = isRewardable(femaleTaskBean.status),
            prizeObtained = femaleTaskBean.status == 2,
            name = femaleTaskBean.title,
            desc = femaleTaskBean.desc,
            current = index == finishedItemIndex,
            prize = coinsToCash(femaleTaskBean.awardNum, cashRatio),
            firstTask = index == 0,
            lastTask = index == taskList.size - 1,
            routeType = femaleTaskBean.jump,
        )
    }
    // A missing threshold becomes 0.
    val minCashAmount = result.data.minCashAmount ?: 0
    return NewFemaleTaskPageModel(
        earned = coinsToCash(totalAward, cashRatio),
        withdrawThreshold = minCashAmount,
        taskList = itemDataList,
    )
}

/**
 * For example, 1080 coins at ratio 1800 gives 0.6.
 */
fun coinsToCash(coin: Int, ratio: Int): Double {
    return (coin.toDouble()) / ratio
}

/**
 * Status 2 also sets prizeObtained in toPageModel, so status 1 means done but not yet collected.
 */
fun isRewardable(status: Int): Boolean {
    return status == 1 || status == 2
}
