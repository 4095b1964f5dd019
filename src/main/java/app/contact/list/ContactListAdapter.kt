/*
 * Supplies BaseListAdapter with the single item_contact_list layout for every IMContact row,
 * whatever the view type.
 */
package app.contact.list

import app.conversation.media.BaseListAdapter
import com.welvidor.ivp.core.api.model.IMContact
import com.welvidor.rongim.R

class ContactListAdapter(
    list: ArrayList<IMContact> = ArrayList(),
) : BaseListAdapter<IMContact>(list) {
    override fun getItemLayout(viewType: Int): Int {
        return R.layout.item_contact_list
    }
}
