/*
 * Shows non-cycling wheel pickers for age, occupation and height, and hands the chosen value to a
 * callback. Each picker keeps the same list it displays inside its selection lambda. The index the
 * picker reports, options1 (plus options2 for jobs), is therefore mapped back to a value from
 * exactly that list.
 */
package app.profile

import android.content.Context
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import app.common.JsonHelper

object PickerDialogs {

    fun showAgePicker(context: Context, onSelected: (age: Int) -> Unit) {
        // Ages 18 to 50 inclusive give 33 entries. Preselected index 7 is age 25.
        val list = (18..50).toList()
        OptionsPickerBuilder(context) { options1, _, _, _ ->
            onAgeSelected(onSelected, list, options1)
        }.setCyclic(false, false, false)
            .setSelectOptions(7)
            .build<Any>()
            .apply {
                setPicker(list)
                show()
            }
    }

    private fun onAgeSelected(onSelected: (Int) -> Unit, ageList: List<Int>, options1: Int) {
        // The picker index is a position in ageList, so index 0 yields 18.
        onSelected(ageList[options1])
    }

    fun showJobPicker(context: Context, jsonHelper: JsonHelper, onSelected: (job: String) -> Unit) {
        // The first column is jobOne. jobTwo holds one sublist of second-column entries per
        // first-column entry, and both come from the helper.
        val jobOne = jsonHelper.occupationItems1
        val jobTwo = jsonHelper.occupationItems2
        OptionsPickerBuilder(context) { options1, options2, _, _ ->
            onJobSelected(onSelected, jobTwo, options1, options2)
        }
            .setCyclic(false, false, false)
            .build<Any>()
            .apply {
                setPicker(jobOne, jobTwo)
                show()
            }
    }

    private fun onJobSelected(
        onSelected: (String) -> Unit,
        jobTwo: List<ArrayList<String>>,
        options1: Int,
        options2: Int
    ) {
        // options1 chooses the sublist and options2 the entry within it. Only that second-level
        // string is returned, never the first-column label.
        val job = jobTwo[options1][options2]
        onSelected(job)
    }

    fun showHeightPicker(context: Context, onSelected: (height: Int) -> Unit) {
        // Heights 150 to 200 give 51 entries. Preselected index 15 is 165, and only the first
        // column carries the "cm" label.
        val list = (150..200).toList()
        OptionsPickerBuilder(context) { options1, _, _, _ ->
            onHeightSelected(onSelected, list, options1)
        }
            .setCyclic(false, false, false)
            .setSelectOptions(15)
            .setLabels("cm", "", "")
            .build<Any>()
            .apply {
                setPicker(list)
                show()
            }
    }

    private fun onHeightSelected(onSelected: (Int) -> Unit, heightList: List<Int>, options1: Int) {
        onSelected(heightList[options1])
    }
}
