package app.profile

/**
 * 档案筛选类型
 */
enum class ProfileFilterType(value: String) {
    /** 年龄  */
    AGE("age"),

    /** 身高  */
    HEIGHT("height"),

    /** 职业  */
    PROFESSION("vocation"),

    /** 学历  */
    EDUCATION("education"),

    /** 房子  */
    HOUSE("house"),

    /** 婚姻  */
    MARRIAGE("marriage"),

    /** 户籍  */
    HOMETOWN("hometown"),

    /** 月收入  */
    INCOME("minMonthIncome");

    /**
     * Starts as the constructor value, e.g. PROFESSION gives "vocation"; being var, it can be
     * reassigned.
     */
    var label: String = value
}
