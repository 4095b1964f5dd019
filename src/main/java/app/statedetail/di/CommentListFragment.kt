/*
 * Shows the paged comments of one state, whose id and publisher id come from the arguments that
 * newInstance sets. Pages are fetched through the audio service. The next page is requested when
 * the parent posts an OnStateListScrollEvent and the list's last item is visible. New and deleted
 * comments arrive as LiveData on a StateDetailViewModel that this fragment shares with its
 * activity. A successful delete posts a DeleteCommentEvent, and long-press deletion is set up only
 * when the publisher is the current user.
 */
package app.statedetail.di

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.postDelayed
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.Logger
import app.network.ServiceProvider
import app.retry.EmptyResponseMapper
import app.social.UserStore
import org.greenrobot.eventbus.EventBus
import com.chad.library.R
import com.welvidor.ivp.core.api.model.StateComment
import com.welvidor.natives.ivp.common.bean.CommonListResponse
import com.welvidor.natives.ivp.statedetail.StateDetailActivity
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentCommentListBinding
import observer.ApiObserver
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ralsania.OnStateListScrollEvent
import app.ralsania.StateCommentAdapter
import widget.ConfirmDialog as BottomSheetMenu

@AndroidEntryPoint
class CommentListFragment : Hilt_StateDetailFragment() {

    private lateinit var binding: FragmentCommentListBinding

    private var stateId = 0

    private lateinit var commentAdapter: StateCommentAdapter

    /**
     * True while a page request is in flight. While it is set, scroll events start no further page
     * load; onNext or onError clears it.
     */
    private var loading = false

    /**
     * Set once a response's page number reaches totalPages and never reset, so no later page is
     * requested after that.
     */
    private var allLoaded = false

    /**
     * Last requested page number. loadNextPage raises it before the request, and onError may step
     * it back.
     */
    private var page = 1

    private var publisherId = 0

    /**
     * Fetched from the activity's ViewModelProvider, so the instance is shared with the activity.
     * It is lazy because requireActivity needs the fragment to be attached.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(StateDetailViewModel::class.java)
    }

    private val selfUserId = UserStore.getUid()

    companion object {
        fun newInstance(
            id: Int,
            userId: Int
        ) = CommentListFragment().apply {
            arguments = Bundle().apply {
                putInt("state_id", id)
                putInt("userId", userId)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing key reads as 0. requireArguments throws if no arguments bundle was set, so the
        // fragment must be built through newInstance.
        stateId = arguments?.getInt("state_id") ?: 0
        publisherId = requireArguments().getInt("userId")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCommentListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        observeViewModel()
        setupAdapter()
        loadComments(stateId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onParentScroll(event: OnStateListScrollEvent) {
        // The paging check runs on each parent scroll event. Example: with 20 items loaded, a last
        // visible position of 19 equals itemCount - 1, so page 2 is requested unless a load is
        // running or allLoaded is set.
        val layoutManager = binding.commentList.layoutManager as LinearLayoutManager
        val lastItem = layoutManager.findLastVisibleItemPosition()
        if (lastItem == commentAdapter.itemCount - 1 && !allLoaded && !loading) {
            loadNextPage()
        }
    }

    override fun onStart() {
        super.onStart()
        // Events arrive only between onStart and onStop, so scroll events while the fragment is
        // stopped are not seen.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun observeViewModel() {
        viewModel.comment.observe(viewLifecycleOwner) { onCommentAdded(it) }
        viewModel.deletedCommentId.observe(viewLifecycleOwner) { onDeleteResult(it) }
    }

    private fun setupAdapter() {
        commentAdapter = StateCommentAdapter(restrictContentTwoLines = false).apply {
            setOnItemClickListener { _, position -> onCommentClick(position) }
            //判断是否是查看自己动态的评论，只有在自己发布的动态里才可以删除评论
            Logger.i("publisher: $publisherId self: $selfUserId")
            // The long-click listener is attached only for the publisher. For any other user, a
            // long press does nothing here.
            if (publisherId == selfUserId) {
                setOnItemLongClickListener { _, position -> onCommentLongClick(this, position) }
            }
        }
        binding.commentList.adapter = commentAdapter
    }

    private fun loadNextPage() {
        page++
        loadComments(stateId, pageNo = page)
    }

    private fun loadComments(id: Int, pageSize: Int = 20, pageNo: Int = 1) {
        // Set before the request so that a scroll event during the call cannot start a duplicate
        // page load.
        loading = true
        val params = hashMapOf<String, Any>(
            "id" to id,
            "pageSize" to pageSize,
            "pageNo" to pageNo
        )

        val requestBody = ServiceProvider.createRequestBody(params)
        ServiceProvider.getAudioService().getStateCommentList(requestBody)
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<CommonListResponse<StateComment>>() {
                override fun onNext(response: CommonListResponse<StateComment>) {
                    loading = false
                    Logger.i("size: ${commentAdapter.data.size}")
                    // The first page clears the list; later pages are appended after the
                    // comments already shown.
                    if (pageNo == 1) commentAdapter.clear()
                    commentAdapter.addAll(commentAdapter.data.size, response.list)
                    if (pageNo >= response.totalPages) {
                        allLoaded = true
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    loading = false
                    // The step back happens only if page still equals this request's page. For
                    // example, a failed page 3 sets page to 2, and the next scroll asks for page 3
                    // again. A failure on page 1 leaves page unchanged.
                    if (pageNo > 1 && page == pageNo) page = pageNo - 1
                }
            })
    }

    private fun onCommentClick(position: Int) {
        // A reply is offered only for comments by other users that have a non-negative id.
        val comment = commentAdapter.data[position] as StateComment
        //不回复自己的评论
        if (comment.userId != selfUserId.toString() && comment.id >= 0) {
            getStateDetailActivity()?.setReplyComment(comment)
        }
    }

    private fun onCommentLongClick(
        adapter: StateCommentAdapter,
        position: Int
    ): Boolean {
        showDeleteDialog((adapter.data[position] as StateComment).id)
        return false
    }

    private fun showDeleteDialog(commentId: Int) {
        val dialog = BottomSheetMenu.Builder(requireContext())
            .addItem("删除")
            .addItem("取消")
            .setOnItemClickListener { menu, _, position, _ ->
                if (position == 0) {
                    // Index 0 is the delete item, added first. Any choice closes the menu.
                    deleteComment(commentId)
                }
                menu.dismiss()
            }
            .build()
        dialog.show()
    }

    private fun deleteComment(commentId: Int) {
        // The spinner is hidden again in onDeleteResult, which runs when the ViewModel's
        // deletedCommentId changes.
        showLoading(true)
        viewModel.deleteComment(stateId, commentId)
    }

    private fun showLoading(show: Boolean) {
        binding.loadingLayout.findViewById<View>(R.id.loading_progress).isVisible = show
    }

    private fun getStateDetailActivity() = activity as? StateDetailActivity

    private fun notifyActivityCommentAdded() {
        getStateDetailActivity()?.setPanelHeight()
    }

    private fun onDeleteResult(commentId: Int?) {
        Logger.i("deleteCommentSuccess commentId: $commentId")
        if (commentId == null) {
            showLoading(false)
        } else {
            // A non-null id means the delete went through. Listeners get the state id over
            // EventBus, and the id held in the ViewModel is then cleared.
            EventBus.getDefault().post(DeleteCommentEvent(stateId))
            viewModel.clearDeletedComment()
            showLoading(false)
        }
    }

    private fun onCommentAdded(comment: StateComment?) {
        comment?.let {
            // New comments go to the top of the list. The panel height update waits 50 ms on the
            // list's message queue instead of running at once.
            commentAdapter.add(0, it)
            binding.commentList.postDelayed(50L) {
                notifyActivityCommentAdded()
            }
        }
    }
}
