/*
 * Fills each item_member_privilege row from one MemberPrivilegeItem; the list passed in is handed
 * to BaseRecyclerAdapter.
 */
package com.welvidor.natives.ivp.member.privilege

import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.welvidor.natives.ivp.R

/** The member privileges: icon, title and description of each. */
class PrivilegeAdapter(list: MutableList<MemberPrivilegeItem> = arrayListOf()) :
    BaseRecyclerAdapter<MemberPrivilegeItem>(list) {

    override fun getLayoutId(viewType: Int): Int = R.layout.item_member_privilege

    override fun convert(holder: ViewHolder, position: Int, item: MemberPrivilegeItem) {
        holder.getImageView(R.id.privilege_icon).setImageResource(item.icon)
        holder.getTextView(R.id.privilege_title).text = item.title
        // Uses displayDesc rather than desc, so the award item from buildPrivilegeList keeps its
        // coloured span in the list.
        holder.getTextView(R.id.privilege_desc).text = item.displayDesc
    }
}
