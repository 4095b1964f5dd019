/*
 * Provides six report reasons, all initially unselected; any change to an entry's selected flag is
 * seen by every user of this shared list.
 */
package app.report2

object ReportTypes {
    val reportTypes: List<ReportTypeModel> = mutableListOf(
        ReportTypeModel(content = "涉政/谩骂"),
        ReportTypeModel(content = "低俗/色情"),
        ReportTypeModel(content = "广告/推销"),
        ReportTypeModel(content = "欺骗"),
        ReportTypeModel(content = "盗图/侵权"),
        ReportTypeModel(content = "其他原因"),
    )
}
