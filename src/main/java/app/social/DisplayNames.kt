/*
 * Returns the localized mystery-man string instead of the nickname when mystery is true; otherwise
 * it returns the nickname unchanged.
 */
package app.social

import android.content.Context
import com.welvidor.natives.ivp.sdk.R

object DisplayNames {

    @JvmStatic
    fun resolveNickname(context: Context, nickname: String, mystery: Boolean): String =
        if (mystery) context.getString(R.string.mystery_man) else nickname
}
