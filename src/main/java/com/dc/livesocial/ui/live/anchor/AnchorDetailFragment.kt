/*
 * Shows an anchor's profile page: it asks LiveViewModel for the anchor's info and fills the header
 * views from the result, and it sends follow requests through FollowViewModel. Each view model's
 * setup block registers a LiveData observer that writes straight into views found by id, so every
 * update requires the fragment's view to exist. The anchor id comes from the "anchorId" argument
 * and is used both for the info request and for follow clicks. A two-column grid shows a
 * HotLiveAdapter list, and the status layout is switched to its content state once the view is set
 * up.
 */
package com.dc.livesocial.ui.live.anchor

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.colaman.statuslayout.StatusLayout
import com.dc.livesocial.R
import com.dc.livesocial.base.BaseListFragmentWrapper
import com.dc.livesocial.ui.follow.viewmodel.FollowViewModel
import com.dc.livesocial.ui.home.hotlive.adapter.HotLiveAdapter
import com.dc.livesocial.ui.home.list.pojo.LiveBean
import com.dc.livesocial.ui.live.viewmodel.LiveViewModel
import com.dc.livesocial.ui.login.UserBeanManager
import com.dc.livesocial.util.GlideUtil

/**
 * The layout id is a constructor parameter with a default, and getLayoutId returns it to the base
 * class.
 */
class AnchorDetailFragment(private val layoutId: Int = R.layout.fragment_anchor_detail) : BaseListFragmentWrapper(),
    OnItemClickListener {

    /**
     * The block registers an observer on followLiveData with the owner the delegate supplies; only
     * the values 0 and 1 change the follow label, its color and its icon, and each also shows a
     * toast.
     */
    private val mFollowViewModel by getViewModel(FollowViewModel::class.java) {
        followLiveData.observe(it, Observer {
            when (it) {
                0 -> {
                    this@AnchorDetailFragment.requireView()
                        .findViewById<TextView>(R.id.mFollowStatusTv).text = "未关注"
                    this@AnchorDetailFragment.requireView().findViewById<TextView>(R.id.mFollowStatusTv)
                        .setTextColor(Color.BLACK)
                    this@AnchorDetailFragment.requireView().findViewById<ImageView>(R.id.mFollowStatusIv)
                        .setImageResource(
                            R.drawable.ic_like_black
                        )

                    ToastUtils.showLong("取消关注成功")
                }

                1 -> {
                    this@AnchorDetailFragment.requireView()
                        .findViewById<TextView>(R.id.mFollowStatusTv).text = "已关注"
                    this@AnchorDetailFragment.requireView().findViewById<TextView>(R.id.mFollowStatusTv)
                        .setTextColor(ColorUtils.getColor(R.color.main_color))
                    this@AnchorDetailFragment.requireView().findViewById<ImageView>(R.id.mFollowStatusIv)
                        .setImageResource(R.drawable.ic_like_select)
                    ToastUtils.showLong("关注成功")
                }
            }
        })
    }

    /**
     * Fills the header each time anchorInfoLiveData emits; the follow section uses the same 0/1
     * styling as the follow observer but shows no toast.
     */
    private val anchorViewModel by getViewModel(LiveViewModel::class.java) {
        anchorInfoLiveData.observe(it, Observer {
            GlideUtil.loadCircle(
                requireContext(),
                this@AnchorDetailFragment.requireView().findViewById<ImageView>(R.id.mAvatarIv),
                it.fheadImg
            )
            this@AnchorDetailFragment.requireView().findViewById<TextView>(R.id.mAnchorNameTv).text =
                it.fuserName

            when (it.checkIsFollow) {
                0 -> {
                    this@AnchorDetailFragment.requireView()
                        .findViewById<TextView>(R.id.mFollowStatusTv).text = "未关注"
                    this@AnchorDetailFragment.requireView().findViewById<TextView>(R.id.mFollowStatusTv)
                        .setTextColor(Color.BLACK)
                    this@AnchorDetailFragment.requireView().findViewById<ImageView>(R.id.mFollowStatusIv)
                        .setImageResource(
                            R.drawable.ic_like_black
                        )
                }

                1 -> {
                    this@AnchorDetailFragment.requireView()
                        .findViewById<TextView>(R.id.mFollowStatusTv).text = "已关注"
                    this@AnchorDetailFragment.requireView().findViewById<TextView>(R.id.mFollowStatusTv)
                        .setTextColor(ColorUtils.getColor(R.color.main_color))
                    this@AnchorDetailFragment.requireView().findViewById<ImageView>(R.id.mFollowStatusIv)
                        .setImageResource(R.drawable.ic_like_select)
                }
            }

            // Gray text and background are set before the fliveState switch so that the -1 and
            // default branches, which only change the text, keep the gray style, while state 1
            // overrides it with the main color and red background.
            this@AnchorDetailFragment.requireView().findViewById<TextView>(R.id.mLiveStatusTv)
                .setTextColor(Color.parseColor("#803B3B3B"))
            this@AnchorDetailFragment.requireView().findViewById<TextView>(R.id.mLiveStatusTv)
                .setBackgroundResource(R.drawable.btn_gray)

            // The video and fan counts are given a leading space, but the hot count below is not.
            this@AnchorDetailFragment.requireView().findViewById<TextView>(R.id.mVideoCountTv).text =
                " ${it.fvideos}"
            this@AnchorDetailFragment.requireView().findViewById<TextView>(R.id.mFansCountTv).text =
                " ${it.ffans}"

            when (it.fliveState) {
                1 -> {
                    this@AnchorDetailFragment.requireView().findViewById<TextView>(R.id.mLiveStatusTv)
                        .setTextColor(ColorUtils.getColor(R.color.main_color))
                    this@AnchorDetailFragment.requireView().findViewById<TextView>(R.id.mLiveStatusTv)
                        .setBackgroundResource(R.drawable.btn_red_corners)
                    this@AnchorDetailFragment.requireView().findViewById<TextView>(R.id.mLiveStatusTv).text =
                        "直播中"
                }

                -1 -> {
                    this@AnchorDetailFragment.requireView().findViewById<TextView>(R.id.mLiveStatusTv).text = "已禁播"
                }

                else -> {
                    this@AnchorDetailFragment.requireView().findViewById<TextView>(R.id.mLiveStatusTv).text = "休息中"
                }
            }
            this@AnchorDetailFragment.requireView().findViewById<TextView>(R.id.mHotCountTv).text = "${it.fhot}"

            // The listener captures this emission's anchor info, so a later emission replaces it
            // with a listener holding the newer data; when the user is not logged in the click
            // does nothing.
            this@AnchorDetailFragment.requireView().findViewById<TextView>(R.id.mLiveStatusTv)
                .setOnClickListener { _ ->
                    if (UserBeanManager.isLogin()) {
                        val bundle = Bundle()
                        // Arguments are positional, so their order must match LiveBean's
                        // constructor; checkIsFollow, ffans and fhot are copied along, so the play
                        // screen starts from these values.
                        bundle.putParcelable(
                            "liveBean", LiveBean(
                                it.fheadImg,
                                it.fid,
                                it.fliveRoom,
                                it.fliveRoomCover,
                                it.fliveRoomTitle,
                                it.fliveState,
                                it.fuserName,
                                it.checkIsFollow,
                                it.ffans,
                                it.fhot,
                                it.fliveType
                            )
                        )

                        findNavController().navigate(R.id.playFragment, bundle)
                    }
                }

            // The page title is built from the anchor's user name; the second argument is passed
            // to the base class's showTitle.
            showTitle("${it.fuserName}的主页",true)

            this@AnchorDetailFragment.requireView().findViewById<TextView>(R.id.mPersonalSignTv).text = it.fintroduce
        })
    }

    /**
     * Created in onViewCreated, so it is null before the view exists; hence the safe calls.
     */
    private var mAdapter: HotLiveAdapter? = null

    override fun getLayoutId() = layoutId

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getInt returns 0 when the key is missing, so anchorId is null only when the fragment has
        // no arguments at all; then no info request is made and follow clicks do nothing.
        val anchorId = arguments?.getInt("anchorId")
        anchorId?.let { anchorViewModel.getLiveUserInfo(it) }

        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).run {
            mAdapter = HotLiveAdapter()
            adapter = mAdapter
            // Two columns per row, using the host activity as the context.
            layoutManager = GridLayoutManager(activity, 2)
        }
        mAdapter?.setOnItemClickListener(this)
        requireView().findViewById<ImageView>(R.id.mFollowStatusIv)
            .setOnClickListener {
                // Only sends the request; the follow label, icon and toast change when
                // followLiveData emits 0 or 1.
                anchorId?.let { it1 -> mFollowViewModel.follow(it1) }
            }

        // Six equal entries are handed to the adapter, so the grid shows six items.
        var dataList = mutableListOf<Int>()
        dataList.add(1)
        dataList.add(1)
        dataList.add(1)
        dataList.add(1)
        dataList.add(1)
        dataList.add(1)

        mAdapter?.setNewInstance(dataList)
        // Switches the status layout to its normal content whether or not the info request has
        // returned yet.
        requireView().findViewById<StatusLayout>(R.id.mStatusLayout).showDefaultContent()
    }

    /**
     * Receives clicks from the grid adapter registered in onViewCreated.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }
}
