package couple

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.common.ToastUtils
import com.welvidor.natives.ivp.sdk.R

/**
 * 情侣等级说明图标
 */
val levelGuideIcon: @Composable () -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.couple_level_question),
        contentDescription = "couple level guide"
    )
}

/**
 * 等级列表指示图标
 */
val levelListIndicator: @Composable AnimatedVisibilityScope.() -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.couple_level_list_indicator),
        contentDescription = "level list indicator",
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    )
}

/**
 * 使用示例数据的情侣等级页面
 */
val clickGuideBanner: @Composable () -> Unit = {
    CoupleLevelScreen(
        currentLevelUiModel = CoupleLevelPageModel(
            currentLevel = 2,
            currentValue = 297.0,
            nextLevelDelta = 3.0,
            progress = 0.95f
        ),
        onClickGuide = {
            ToastUtils.d(msg = "click guide")
        },
        levelUiModelList = CoupleLevelUtils.buildLevelItems(coupleLevel = 3)
    )
}

/**
 * 情侣等级的当前等级卡片
 */
val currentLevelItem: @Composable () -> Unit = {
    CoupleTopItem(
        levelUiModel = CoupleItemModel(
            level = 1,
            iconResId = R.drawable.couple_level_current,
            desc = "成为 亲密聊友",
            descColor = R.color.couple_current_or_next_level_text,
            background = R.color.couple_current_level_background,
            tag = "当前",
            tagBackgroundColor = R.color.couple_current_level_tag_background
        )
    )
}

/**
 * 情侣等级的下一级卡片
 */
val nextLevelItem: @Composable () -> Unit = {
    CoupleTopItem(
        levelUiModel = CoupleItemModel(
            level = 2,
            iconResId = R.drawable.couple_level_next,
            desc = "获得  情窦初开 称号",
            descColor = R.color.couple_current_or_next_level_text,
            background = R.color.couple_next_level_background,
            tag = "下级",
            tagBackgroundColor = R.color.couple_next_level_tag_background
        )
    )
}
