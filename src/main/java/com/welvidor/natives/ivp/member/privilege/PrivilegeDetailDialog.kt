/*
 * Passes the whole privilege list and a chosen position through the fragment arguments, so the
 * dialog can be rebuilt from them after recreation. onViewCreated reads both back and fills the
 * layout from the item at that position.
 */
package com.welvidor.natives.ivp.member.privilege

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.fragment.app.DialogFragment
import com.welvidor.natives.ivp.R

/** Shows one privilege of the list in full: its detail image, title and description. */
class PrivilegeDetailDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_privilege_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        val items = BundleCompat.getParcelableArrayList(args, KEY_ITEMS, MemberPrivilegeItem::class.java).orEmpty()
        // A missing list or an out-of-range position leaves the views unfilled instead of
        // throwing; for example, position 3 in a three-item list returns early.
        val item = items.getOrNull(args.getInt(KEY_POSITION)) ?: return
        view.findViewById<ImageView>(R.id.privilege_detail_img).setImageResource(item.detailImg)
        view.findViewById<TextView>(R.id.privilege_title).text = item.title
        view.findViewById<TextView>(R.id.privilege_desc).text = item.desc
    }

    companion object {
        private const val KEY_ITEMS = "items"
        private const val KEY_POSITION = "position"

        /**
         * Takes an ArrayList because a Bundle stores parcelable lists only as ArrayList.
         */
        fun newInstance(items: ArrayList<MemberPrivilegeItem>, position: Int): PrivilegeDetailDialog {
            return PrivilegeDetailDialog().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(KEY_ITEMS, items)
                    putInt(KEY_POSITION, position)
                }
            }
        }
    }
}
