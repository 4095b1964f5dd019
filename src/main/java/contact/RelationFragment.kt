/*
 * Fetches the follow or fan list from the audio service, shows avatar-and-nickname rows, and posts
 * the tapped contact on the default EventBus. newInstance stores the relation in the arguments and
 * onCreate reads it back. onCreateView binds the adapter to the RecyclerView, and onViewCreated
 * starts the request. The response is handled on the main thread and dropped if the view is gone
 * by then.
 */
package contact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.ServiceProvider
import app.observer.ApiObserver
import app.retry.EmptyResponseMapper
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.welvidor.ivp.core.api.model.IMContact
import com.welvidor.ivp.core.api.model.IMContactListResponse
import com.welvidor.rongim.R
import image.ImageLoader
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus

/**
 * The follow list (relation 0, the users I follow) or the fan list (relation 1), loaded from the
 * backend; a tap on a row posts the row's [IMContact] on EventBus for the hosting activity.
 */
class RelationFragment : Fragment() {

    /**
     * Holds 0 or 1 from the arguments. Any value other than 1 loads the follow list.
     */
    private var relation = 0

    private var list: RecyclerView? = null

    /**
     * Created with the fragment rather than the view, so it outlives view recreation. A click
     * posts the IMContact object itself, so subscribers must listen for that type.
     */
    private val contactAdapter = RelationContactAdapter().apply {
        setOnItemClickListener { _, position ->
            EventBus.getDefault().post(data[position])
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments and a missing key both fall back to 0, the follow list.
        relation = arguments?.getInt(RELATION_ARG, 0) ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_relation, container, false)
        list = view.findViewById<RecyclerView>(R.id.relation_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = contactAdapter
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that the check in loadList's onNext can tell the view has been destroyed.
        list = null
    }

    private fun loadList() {
        val service = ServiceProvider.getAudioService()
        val body = ServiceProvider.createRequestBody()
        // Relation 1 picks getFansList; 0 and every other value pick getFollowList. Both send the
        // same request body.
        val request = if (relation == 1) service.getFansList(body) else service.getFollowList(body)
        // EmptyResponseMapper sits before observeOn, so the mapping runs on the thread the request
        // emits on. Only onNext runs on the main thread.
        request.map(EmptyResponseMapper())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<IMContactListResponse>() {
                override fun onNext(data: IMContactListResponse) {
                    // The view may already be gone when the answer arrives.
                    if (list == null) return
                    // Replaces all adapter rows with the response list. Only onNext is overridden,
                    // so errors go to ApiObserver's own handling.
                    contactAdapter.setData(data.list)
                }
            })
    }

    companion object {
        private const val RELATION_ARG = "relation"

        /** @param relation 0: the users I follow; 1: my fans */
        @JvmStatic
        fun newInstance(relation: Int) = RelationFragment().apply {
            // Arguments survive recreation of the fragment, which is why relation is read from
            // them in onCreate.
            arguments = Bundle().apply { putInt(RELATION_ARG, relation) }
        }
    }
}

/** A row of the follow or fan list: avatar and nickname. */
class RelationContactAdapter : BaseRecyclerAdapter<IMContact>(ArrayList()) {
    override fun getItemLayout(viewType: Int): Int = R.layout.item_relation_contact

    /**
     * Rows are recycled, so both the avatar and the nickname are set again on every bind.
     */
    override fun bindItem(holder: ViewHolder, position: Int, item: IMContact) {
        val avatarView: ImageView = holder.getImageView(R.id.relation_avatar)
        val nicknameView: TextView = holder.getTextView(R.id.relation_nickname)
        ImageLoader.loadAvatar(avatarView.context, avatarView, item.avatar)
        nicknameView.text = item.nickname
    }
}
