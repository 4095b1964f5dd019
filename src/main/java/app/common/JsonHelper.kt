package app.common

import android.content.Context
import com.welvidor.ivp.core.data.ProvinceBean
import org.json.JSONArray

/**
 * The picker data the app ships as assets: provinces with their cities (province.json) and
 * occupation groups with their occupations (occupation.json), each a JSON array of
 * {"name", "list"} entries. Read once, by the first init.
 */
class JsonHelper private constructor() {

    /** The provinces, in file order. */
    val provinceList = ArrayList<ProvinceBean>()

    /** The cities of each province, at the province's index. */
    val cityLists = ArrayList<ArrayList<String>>()

    val provinceItems1: List<ProvinceBean> get() = provinceList
    val provinceItems2: List<ArrayList<String>> get() = cityLists

    private val occupationGroups = ArrayList<String>()
    private val occupations = ArrayList<ArrayList<String>>()

    /** The occupation groups, and the occupations of each group at the group's index. */
    val occupationItems1: List<String> get() = occupationGroups
    val occupationItems2: List<ArrayList<String>> get() = occupations

    private var loaded = false

    fun init(context: Context) {
        if (loaded) return
        readGroups(context, "province.json") { name, list ->
            provinceList.add(ProvinceBean().apply { provinceName = name })
            cityLists.add(list)
        }
        readGroups(context, "occupation.json") { name, list ->
            occupationGroups.add(name)
            occupations.add(list)
        }
        loaded = true
    }

    private fun readGroups(context: Context, file: String, add: (String, ArrayList<String>) -> Unit) {
        val text = context.assets.open(file).bufferedReader().use { it.readText() }
        val groups = JSONArray(text)
        for (i in 0 until groups.length()) {
            val group = groups.getJSONObject(i)
            val items = group.getJSONArray("list")
            add(group.getString("name"), ArrayList((0 until items.length()).map { items.getString(it) }))
        }
    }

    companion object {
        private val helper by lazy { JsonHelper() }

        @JvmStatic
        fun getInstance(): JsonHelper = helper
    }
}
