/*
 * Opens the new-user greeting dialog under its canonical class name tag.
 */
package app.greeting

import androidx.fragment.app.FragmentManager

// 新人打招呼弹窗
fun showNewUserGreetingDialog(fm: FragmentManager) {
    NewUserGreetingDialog.create().show(fm, NewUserGreetingDialog::class.java.canonicalName)
}
