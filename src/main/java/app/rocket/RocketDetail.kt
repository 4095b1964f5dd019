/*
 * Builds the rocket screen model from the response: four status tiles in fixed order, with the
 * task list and both description texts passed through unchanged.
 */
package app.rocket

import com.welvidor.ivp.core.api.model.RocketDetailResponse

/**
 * Paired counts are joined as "a/b", so todayScore 3 and totalScore 5 show "3/5".
 */
internal fun toRocketDetail(response: RocketDetailResponse): RocketDetailModel {
    return RocketDetailModel(
        statuses = listOf(
            RocketStatusModel("${response.todayScore}/${response.totalScore}", "当前活跃积分"),
            RocketStatusModel(response.level, "当前活跃等级"),
            RocketStatusModel("${response.usedNum}/${response.totalNum}", "火箭可用次数"),
            RocketStatusModel(response.recommendNum.toString(), "今日推荐人数"),
        ),
        tasks = response.taskList,
        levelDesc = response.levelDesc,
        rocketDesc = response.introduce,
    )
}
