/*
 * Renders the task list from the given models and keeps no state of its own. Earned cash is summed
 * from the tasks and decides whether the withdraw button is enabled. Each row picks exactly one
 * button from its task's flags, and every action goes back through the callbacks.
 */
package app.base.hilt

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.welvidor.natives.ivp.mainpage.dialogs.femaletask.NewFemaleTaskItemModel
import com.welvidor.natives.ivp.sdk.R

/**
 * The female new-user task page: the cash earned from finished tasks, the withdrawal threshold,
 * and one row per task. A finished task whose prize is not yet taken is claimed with [onClaim]
 * (task id); an unfinished one opens its screen with [onGoTask] (the task's route type).
 */
@Composable
fun NewFemaleTaskView(
    format: java.text.DecimalFormat,
    tasks: List<NewFemaleTaskItemModel>,
    onClaim: (Int) -> Unit,
    withdrawThreshold: Int,
    onWithdraw: () -> Unit,
    onGoTask: (Int) -> Unit,
) {
    // Sums prize over all done tasks, including ones already claimed. With prizes 5, 3 and 2 where
    // only the first two are done, earned is 8.
    val earned = tasks.filter { it.done }.sumOf { it.prize }
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Text(stringResource(R.string.popups_female_task_earned, format.format(earned)))
        Text(stringResource(R.string.popups_female_task_threshold, withdrawThreshold))
        // Enabled only once earned reaches the threshold, so earned 8 against a threshold of 10
        // keeps the button disabled.
        Button(onClick = onWithdraw, enabled = earned >= withdrawThreshold) {
            Text(stringResource(R.string.popups_female_task_withdraw))
        }
        tasks.forEach { task ->
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // Weight 1 lets the text column take whatever width the button leaves.
                Column(modifier = Modifier.weight(1f)) {
                    Text(task.name)
                    Text(task.desc)
                    Text(format.format(task.prize))
                }
                when {
                    // prizeObtained is checked before done, so a claimed task shows a disabled
                    // button even though it is also done. A task that is done but not yet claimed
                    // shows Claim, and any other task shows Go.
                    task.prizeObtained -> Button(onClick = {}, enabled = false) {
                        Text(stringResource(R.string.popups_female_task_claimed))
                    }
                    task.done -> Button(onClick = { onClaim(task.taskId) }) {
                        Text(stringResource(R.string.popups_female_task_claim))
                    }
                    else -> Button(onClick = { onGoTask(task.routeType) }) {
                        Text(stringResource(R.string.popups_female_task_go))
                    }
                }
            }
        }
    }
}
