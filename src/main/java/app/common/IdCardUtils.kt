/*
 * Validates 15- or 18-character ID strings in three stages: the overall shape by regex, the
 * leading two digits against an allowed code list, then the embedded birth date. isValidBirthDate
 * does the date check and also works on its own for any yyyyMMdd string.
 */
package app.common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

fun isValidIdCard(idString: String): Boolean {
    val matcher1 = Pattern.compile("^[1-9]\\d{14}$").matcher(idString)
    val matcher2 = Pattern.compile("^[1-9]\\d{16}[\\dxX]$").matcher(idString)
    // Passing either pattern is enough, so only lengths 15 and 18 get past this point, and only
    // the 18-character form may end in x or X.
    if (!matcher1.find() && !matcher2.find()) {
        Logger.e("regex not match")
        return false
    }

    val provinceCode = idString.substring(0, 2)
    if ("11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91".contains(provinceCode).not()) {
        Logger.e("province not match")
        return false
    }

    // 以下是校验出生日期
    return when (idString.length) {
        15 -> {
            val substring = idString.substring(6, 12)
            // The 15-character form stores a two-digit year, so "900101" at index 6 becomes
            // "19900101".
            isValidBirthDate("19$substring")
        }
        18 -> {
            val substring = idString.substring(6, 14)
            isValidBirthDate(substring)
        }
        else -> {
            false
        }
    }
}

fun isValidBirthDate(birth: String): Boolean {
    val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
    try {
        val date = dateFormat.parse(birth) ?: return false
        //避免不存在的月日被接收造成混淆，如2018-02-31
        if (dateFormat.format(date) != birth) {
            return false
        }
        // A date later than the current moment is rejected, while midnight of today passes.
        if (date.after(Date())) {
            return false
        }
    } catch (e: Exception) {
        return false
    }
    return true
}
